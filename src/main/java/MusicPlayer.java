/*
 * Drives MIDI playback through one MMAPI Player that is shared by two flows. start and stop build,
 * play once and discard a player for one bundled resource. load builds a player, and play then
 * loops it at the options volume through startPlayback, with pause and halt stopping it. Whichever
 * flow ran last owns the field, and the state flags record whether looped playback was started.
 */
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
   public MusicState state = new MusicState();
   public GameCanvas canvas;
   public Game game;
   /**
    * Shared by both flows, so calling stop or start between load and play changes which player
    * play loops.
    */
   Player player;
   int track;
   Tracks tracks = new Tracks();

   public MusicPlayer() {
      this.canvas = GameCanvas.instance;
   }

   public final void play(boolean on) {
      // Nothing happens when the volume is 0 or the sound setting is 2.
      if (this.state.volume > 0) {
         if (this.state.soundSetting == 2) {
            return;
         }

         Game.debugLevel = 0;
         this.state.phase = 0;
         // isPaused = true marks that looped playback began, which pause checks.
         this.state.isPaused = true;
         this.startPlayback();
         this.state.elapsed = this.game.lastFrameTime;
         this.state.isOn = on;
         this.state.playing = false;
         this.state.isPaused = true;
         this.state.phase = 0;
         this.state.elapsed = this.game.lastFrameTime;
      }

   }

   public final void pause() {
      // Acts only after play has set the flag, then clears it, so repeated calls do nothing.
      if (this.state.isPaused) {
         this.halt();
         this.state.isPaused = false;
      }

   }

   public final void start() {
      try {
         // Built on first use; if creation fails the method returns with the field still null, so
         // the next call tries again.
         if (this.player == null) {
            try {
               this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/r/logo/G+.mid"), "audio/midi");
               this.player.prefetch();
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         }

         this.player.setLoopCount(1);
         this.player.start();
      } catch (MediaException e) {
         e.printStackTrace();
      }

   }

   public final void stop() {
      try {
         // 400 is Player.STARTED
         if (this.player != null && this.player.getState() == 400) {
            this.player.stop();
            this.player.close();
            // Nulling the field makes the next start build a fresh player.
            this.player = null;
         }
      } catch (MediaException e) {
         e.printStackTrace();
      }

   }

   public final void load(String soundUrl) {
      try {
         // The argument is passed as the content type for the resource stream, not as its
         // location.
         this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/r/0.mid"), soundUrl);
         this.player.prefetch();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private boolean startPlayback() {
      // Stopping first matters because MMAPI's setLoopCount throws IllegalStateException on a
      // started player.
      this.halt();

      try {
         this.player.setLoopCount(-1);
         VolumeControl volume = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");
         // Setting times 25: a setting of 4 gives 100, the top of VolumeControl's 0–100 range.
         volume.setLevel(this.canvas.optionsScreen.settings.values[0].value * 25);
         this.player.prefetch();
         if (this.player.getState() != 400) {
            this.player.start();
         }
      } catch (Exception e) {
         // Any failure, including having no player, is printed and the method still returns true.
         e.printStackTrace();
      }

      return true;
   }

   public final boolean halt() {
      try {
         // Returns false when stopping throws, including the NullPointerException when no player
         // exists.
         this.player.stop();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }
}
