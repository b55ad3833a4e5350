/**
 * One script entry: a kind code, an argument count, three integer arguments and a text label.
 */
final class ScriptLine {
   int kind;
   int argCount;
   int arg0;
   int arg1;
   int arg2;
   String label;
}
