// Loads tile maps and handles map view scrolling and drawing.
public final class MapRenderer
{
  
  // Instance Variables
	public TileMap tileMap = new TileMap();
  public GameCanvas      canvas  = GameCanvas.instance;
  public ResourceLoader     resourceLoader;
  
  public  ImageCache     imageCache;
  public  GraphicsPainter        painter;
  public  RandomGenerator         random;
  

  public final void loadLevel( int world, int stage, int part, TileMap map )
  {
    // Clear entry array to prevent garbage (indices beyond entryCount).
    for ( int i = 0; i < 10; i++ )
      map.entryIds[i] = -1;
    
    // Map data is stored as a single consecutive binary block.
    int offset  = resourceLoader.loadMap( world, stage, part );
    byte[] data = resourceLoader.mapData;
    
    // Entry count is needed to read layer entry indices.
    map.entryCount = ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    // An entry count of 0 returns here, before the header is read, so map.loaded, the spawns and
    // mapData are left as they were.
    if ( map.entryCount <= 0 )
      return;
    
    // Read entry IDs and start loading required resources to cache.
    for ( int i = 0; i < map.entryCount; i++ )
    {
      // Each entry id is 2 bytes. Its index in entryIds is what the cells' entryIndices refer to.
      int entryId = ResourceLoader.readUnsigned( data, offset, 2 );
      offset         += 2;
      map.entryIds[i] = entryId;
      imageCache.getEntry( entryId );
    }
    
    // Read grid and geometry info.
    MapHeader header = map.header;
    header.tileWidth     = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.tileHeight     = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.subCols    = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.subRows    = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.blockCols    = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.blockRows    = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    header.pointCount     = ( short ) ResourceLoader.readUnsigned( data, offset, 1 );
    offset++;
    // The header is 12 bytes: seven single-byte fields, then 1 + 2 + 2 skipped bytes.
    offset++;  // Skip unknown field
    offset += 2;  // Skip unknown field
    offset += 2;  // Skip unknown field
    
    // Compute map resolution (grid size).
    int numTiles = header.subCols * header.blockCols * ( header.subRows * header.blockRows );
    // Columns are blockCols * subCols and rows are blockRows * subRows, so numTiles equals mapCols
    // * mapRows. For example, 4 blocks of 8 give 32 columns.
    map.mapCols      = ( short ) ( header.blockCols * header.subCols );
    map.mapRows      = ( short ) ( header.blockRows * header.subRows );
    map.tileW      = header.tileWidth;
    map.tileH      = header.tileHeight;
    map.pointCount = header.pointCount;
    
    // Read map tile data into structs.
    map.cells  = new MapCell[numTiles];
    // Cells are stored row by row; lookups use row * mapCols + col. Each cell is 16 bytes: three
    // 2-byte tile ids, three 2-byte entry indices, a 2-byte code and 2 skipped bytes.
    for ( int i = 0; i < numTiles; i++ )
    {
      map.cells[i] = new MapCell();
      MapCell tile = map.cells[i];

      for ( int j = 0; j < 3; j++ )
      {
        tile.tileIds[j] = ResourceLoader.readUnsigned( data, offset, 2 );
        offset               += 2;
      }
      for ( int j = 0; j < 3; j++ )
      {
        tile.entryIndices[j] = ResourceLoader.readUnsigned( data, offset, 2 );
        offset                  += 2;
      }
      
      tile.code   = ResourceLoader.readUnsigned( data, offset, 2 );
      offset += 2;
      
      // Special case during level loading.
      if ( offset == 35033 && world * 10 + stage == 59 )
        tile.code = 20000;
      
      offset += 2;  // Skip unknown field
    }
    
    // Read points. Point data follows the tile data directly.
    if ( header.pointCount > 0 )
    {
      // Each point is 6 bytes: kind, column and row.
      map.points = new MapPoint[header.pointCount];
      for ( int i = 0; i < header.pointCount; i++ )
      {
        map.points[i] = new MapPoint();
        MapPoint ptr = map.points[i];
        ptr.kind   = ( short ) ResourceLoader.readUnsigned( data, offset, 2 );
        offset     += 2;
        ptr.col      = ( short ) ResourceLoader.readUnsigned( data, offset, 2 );
        offset             += 2;
        ptr.row   = ( short ) ResourceLoader.readUnsigned( data, offset, 2 );
        offset     += 2;
      }
    }
    else
      map.points = null;
    
    map.loaded = true;

    
    // Parse level spawn triggers.
    short mapCol;
    short mapRow;
    short spawnIndex;
    MapCell tile;
    SpawnInfo spawn;
    
    // Reset all spawn points.
    for ( int i = 0; i < 5; i++ )
      map.spawns[i].spawned = false;
    
    spawnIndex = 0;
    // Only the first 5 spawn codes in row-major order are recorded. The break leaves just the
    // inner loop, so later rows are still visited but stop at once.
    for ( mapRow = 0; mapRow < map.mapRows; mapRow++ )
    {
      for ( mapCol = 0; mapCol < map.mapCols; mapCol++ )
      {
        tile   = map.cells[mapRow * map.mapCols + mapCol];
        
        if ( spawnIndex > 4 )
          break;
        
        short index = spawnIndex;
        int spawnCode     = tile.code;
        spawn = map.spawns[index];
        
        // Check if a spawn code is found.
        boolean found;
        // Spawn codes are decimal fields. For example, 13452 becomes 3452, giving type 3, radius
        // 45 (from 452 / 10) and count 2. The code 20000 gives 10000 / 1000 = 10, which is then
        // reduced to type 1.
        if ( spawnCode >= 10000 && spawnCode <= 20000 )
        {
          found                 = true;
          spawnCode                -= 10000;
          spawn.spawnType    = (short) ( spawnCode / 1000 );
          if ( spawn.spawnType >= 10 )
            spawn.spawnType /= 10;
          spawnCode                %= 1000;
          spawn.spawnRadius = (short) ( spawnCode / 10 );
          spawnCode                %= 100;
          spawn.spawnCount    = (short) ( spawnCode % 10 );
        }
        else
          found = false;
        
        // Record spawn location.
        if ( found )
        {
          map.spawns[index].spawned = true;
          map.spawns[index].spawnX = mapCol;
          map.spawns[index].spawnY = mapRow;
          spawnIndex++;
        }
      }
    }
    
    // Initialize level view properties.
    updateViewport( map );
    // This must follow updateViewport, because setScroll centres on viewCols and viewRows.
    setScroll( map, 0, 0 );
    
     // The raw block is dropped only after every section has been parsed from the local data
     // reference.
     resourceLoader.mapData = null;
  }
  
  public final void drawTiles( TileMap map )
  {
    // Draw tile layers from entry resources.
    int   tileWidth     = map.tileW;
    int   tileHeight     = map.tileH;
    int   row           = 0;
    int   col;
    int   currentCol;
    int   tileIndex;
    int   layerIndex;
    int	  resId;
    
    MapCell cell;
    Sprite entry;
    
    painter.resetDrawState();
    
    // Draw tiles viewed from camera.
    for ( int currentRow = map.firstRow; currentRow < map.firstRow + map.visibleRows; currentRow++, row++ )
    {
      for ( col = 0, currentCol = map.firstCol; currentCol < map.firstCol + map.visibleCols; col++, currentCol++ )
      {
        // Process all tile layers starting from bottom.
        for ( layerIndex = 0; layerIndex < 3; layerIndex++ )
        {
          cell = map.cells[currentRow * map.mapCols + currentCol];
          // 65535 is the largest 2-byte value and marks an empty layer. Layers draw from 0 to 2,
          // so higher layers paint over lower ones.
          if ( cell.tileIds[layerIndex] != 65535 )
          {
            resId = map.entryIds[cell.entryIndices[layerIndex]];
            entry = imageCache.getEntry( resId );
            
            // A non-positive image width ends the whole drawTiles call, not just this layer.
            if ( ( tileIndex = entry.width ) <= 0 )
              return;
            // An image narrower than one tile has no whole tile column, so the layer is skipped.
            if ( tileIndex / tileWidth * tileWidth == 0 )
              continue;
            
            // If tile is not flipped, copy whole tile from image buffer to screen.
            // tileIndex = image width in pixels
            if ( !cell.flags[layerIndex] )
              painter.drawRegionDirect( map.screenOffsetX - map.tileSubX + col * tileWidth + map.camera.shakeX, map.screenOffsetY - map.tileSubY + row * tileHeight + map.camera.shakeY, tileWidth, tileHeight, entry, cell.tileIds[layerIndex] % ( tileIndex / tileWidth ) * tileWidth, cell.tileIds[layerIndex] / ( tileIndex / tileWidth ) * tileHeight );
            
            // If tile is flipped, use the transforming routine
            // while copying from image buffer to screen.
            else
              painter.drawTransformedRegion( map.screenOffsetX - map.tileSubX + col * tileWidth + map.camera.shakeX, map.screenOffsetY - map.tileSubY + row * tileHeight + map.camera.shakeY, tileWidth, tileHeight, entry, cell.tileIds[layerIndex] % ( tileIndex / tileWidth ) * tileWidth, cell.tileIds[layerIndex] / ( tileIndex / tileWidth ) * tileHeight );
          }
        }
      }
    }
  }
  
  public static int getTile( TileMap map, int col, int row )
  {
    // Returns -1 if given location is outside level boundaries.
    // If tile-struct pointer is NULL, then function returns 0.
    MapCell tile;
    
    if ( col >= 0 && col <= map.mapCols - 1 )
      if ( row >= 0 && row <= map.mapRows - 1 )
      {
        tile = map.cells[row * map.mapCols + col];
        return ( tile == null ) ? 0 : tile.code;
      }
      else
        return -1;
    else
      return -1;
  }
  
  public static int getTileAtPixel( TileMap map, int x, int y )
  {
    // Returns -1 if given location is outside level boundaries.
    // If tile-struct pointer is NULL, then function returns 0.
    MapCell tile;
    // Division truncates toward zero, so x from -(tileW - 1) to -1 lands in column 0 and counts as
    // inside.
    int    col  = x / map.tileW;
    int    row  = y / map.tileH;
    
    if ( col >= 0 && col <= map.mapCols - 1 )
      if ( row >= 0 && row <= map.mapRows - 1 )
      {
        tile = map.cells[row * map.mapCols + col];
        return ( tile == null ) ? 0 : tile.code;
      }
      else
        return -1;
    else
      return -1;
  }
  
  public static MapCell getCellAtPixel( TileMap map, int x, int y )
  {
    // Returns null if given location is outside level boundaries.
    int col  = x / map.tileW;
    int row  = y / map.tileH;
    
    if ( col >= 0 && col <= map.mapCols - 1 )
      if ( row >= 0 && row <= map.mapRows - 1 )
        return map.cells[row * map.mapCols + col];
      else
        return null;
    else
      return null;
  }
  
  public final void updateViewport( TileMap map )
  {
    // Compute how many rows/cols is needed for display.
    // Should include partial tiles as well.
    int count;

    // This rounds up to cover a partial tile, then up again to an even count so setScroll's
    // half-view is exact. For example, 240 / 16 gives 15, which becomes 16.
    if ( ( count = ( map.tileW - 1 + GameCanvas.screenWidth ) / map.tileW ) % 2 != 0 )
      count++;
    map.viewCols      = count;
    if ( ( count = ( map.tileH - 1 + GameCanvas.screenHeight ) / map.tileH ) % 2 != 0 )
      count++;
    map.viewRows      = count;
    map.tileSubX      = 0;
    map.tileSubY      = 0;
    // This is zero or negative. Extra rows hang off the top: height 328 with 16-pixel tiles gives
    // 22 rows and an offset of -24.
    map.screenOffsetY = ( short ) ( GameCanvas.screenHeight - map.viewRows * map.tileH );
    map.screenOffsetX = 0;
    
    // Set viewport's top left corner position in pixels.
    // If level is narrower than screen, centralize and limit display.
    if ( map.viewCols > map.mapCols )
    {
      // Shift binds looser than minus, so the whole leftover width is halved.
      map.screenOffsetX = ( short ) (GameCanvas.screenWidth - map.mapCols * map.tileW >> 1);
      map.viewCols         = map.mapCols;
    }
    
    // If level is lower than screen, align it to the bottom and limit display.
    if ( map.viewRows > map.mapRows )
    {
      map.screenOffsetY = ( short ) ( GameCanvas.screenHeight - map.mapRows * map.tileH );
      map.viewRows         = map.mapRows;
    }
  }
  
  public final void centerCamera( TileMap map, int x, int y )
  {
    // Snap camera immediately to target position and setup view.
    map.camera.moveStep  = 0;
    map.camera.targetX = ( short ) x;
    map.camera.targetY = ( short ) y;
    setCameraTarget( map, x, y );
    setScroll( map, map.camera.targetX, map.camera.targetY );
  }
  
  public final boolean moveCamera( TileMap map, int x, int y, int steps )
  {
    // If camera is moved in horizontal direction, modify sprite facing
    // direction flag.
    if ( x < map.camera.targetX )
    {
      // A change of horizontal direction restarts the easing. Equal x counts as facing right.
      if ( map.camera.facingRight )
        map.camera.moveStep = 0;
      map.camera.facingRight = false;
    }
    else
    {
      if ( !map.camera.facingRight )
        map.camera.moveStep = 0;
      map.camera.facingRight = true;
    }
    
    // Check if camera is already at destination.
    if ( map.camera.targetX == x && map.camera.targetY == y )
    {
      map.camera.moveStep  = 0;
      setScroll( tileMap, tileMap.camera.targetX, tileMap.camera.targetY );
      return true;
    }
    // If it is time to finish movement, snap to destination and setup view.
    else if ( map.camera.moveStep > steps )
    {
      map.camera.moveStep  = 0;
      map.camera.targetX = ( short ) x;
      map.camera.targetY = ( short ) y;
      setCameraTarget( map, x, y );
      setScroll( tileMap, tileMap.camera.targetX, tileMap.camera.targetY );
      return true;
    }
    // Otherwise gradually move camera during current move step.
    else
    {
      // Each step covers moveStep / steps of the remaining distance, with the integer result
      // truncated. For example, 10 pixels left at step 1 of 8 moves 1 pixel. Step 0 does not move.
      map.camera.targetX += ( x - map.camera.targetX ) * map.camera.moveStep / steps;
      map.camera.targetY += ( y - map.camera.targetY ) * map.camera.moveStep / steps;
      map.camera.moveStep++;
      setScroll( tileMap, tileMap.camera.targetX, tileMap.camera.targetY );
      return false;
    }
  }
  
  public final void setScroll( TileMap map, int x, int y )
  {
    int clampedX;
    int clampedY;
    int lastRow;
    
    // Clip position values to fit inside the map.
    if ( x < 0 )
    {
      // The clamp is inclusive of the far edge, mapCols * tileW.
      clampedX = 0;
    }
    else if ( x > map.mapCols * map.tileW )
    {
      clampedX = map.mapCols * map.tileW;
    }
    else clampedX = x;
    
    if ( y < 0 )
    {
      clampedY = 0;
    }
    else if ( y > map.mapRows * map.tileH )
    {
      clampedY = map.mapRows * map.tileH;
    }
    else clampedY = y;
    
    // Compute the left-most map column in view.
    map.firstCol = ( short ) ( clampedX / map.tileW - ( map.viewCols >> 1 ) );
    
    // Compute the left-most pixel offset of the view left-most column. This
    // defines exactly how much map pixels to shift left to hide the clipped
    // partial column when horizontal position is not:
    //   clampedX = n * tileWidth
    // This same routine is used at bottom of function for partial row at top.
    map.tileSubX = ( short ) ( clampedX % map.tileW );
    map.visibleCols           = ( short ) map.viewCols;
    
    // Check if left could exceed the map. Instead clip the left-most incl. the
    // partial column by explicitly setting the offset.
    if ( map.firstCol < 0 )
    {
      map.firstCol = 0;
      map.tileSubX = 0;
    }
    
    // If right-most column does not fit into map, set the partial column
    // offset to 16.
    if ( map.firstCol + map.viewCols >= map.mapCols )
    {
      if ( map.mapCols - map.firstCol >= map.viewCols && map.tileSubX <= 16 )
      {
        ;
      }
      else
        map.tileSubX = 16;
    }
    
    // If left-most column is completely hidden, but partial column is visible,
    // then actual column count is view plus one.
    if ( map.tileSubX > 0 )
    {
      map.visibleCols++;
      
      // If this extends the map (right-most wide view offset), clip right
      // partial column and decrease count by one.
      if ( map.firstCol + map.visibleCols > map.mapCols )
        map.visibleCols--;
    }
    
    // If the view reaches past the right edge, align it with the map's right
    // edge. On 320 pixel wide screens also hide the partial column.
    if ( map.firstCol >= map.mapCols - map.viewCols )
    {
      map.firstCol = ( short ) ( map.mapCols - map.viewCols );
      if ( GameCanvas.screenWidth == 320 )
        map.tileSubX = 0;
    }
    
    // Now repeat equivalent logic for top of the screen.
    map.firstRow      = ( short ) ( clampedY / map.tileH - ( map.viewRows >> 1 ) );
    map.tileSubY      = ( short ) ( clampedY % map.tileH );
    map.visibleRows = ( short ) map.viewRows;
    if ( map.firstRow < 0 )
    {
      map.firstRow      = 0;
      map.tileSubY         = 0;
    }
    // Unlike the horizontal case, reaching the bottom always drops the partial row.
    if ( map.firstRow + map.viewRows >= map.mapRows )
    {
      lastRow    = map.mapRows - map.viewRows;
      map.firstRow = ( short ) lastRow;
      map.tileSubY    = 0;
    }
    if ( map.tileSubY > 0 )
    {
      map.visibleRows++;
      if ( map.firstRow + map.visibleRows > map.mapRows )
        map.visibleRows--;
    }
    if ( map.firstRow > map.mapRows - map.viewRows )
      map.firstRow = ( short ) ( map.mapRows - map.viewRows );
    
    // If screen shake was requested, compute shake values.
    if ( map.camera.shakeRequested )
    {
      // Shake lasts one call, because the request is cleared below.
      map.camera.shakeX = ( byte ) random.nextInt( -map.camera.shakeAmount, map.camera.shakeAmount );
      map.camera.shakeY = ( byte ) random.nextInt( -map.camera.shakeAmount, map.camera.shakeAmount );
    }
    else
    {
      map.camera.shakeX = 0;
      map.camera.shakeY = 0;
    }
    map.camera.shakeRequested = false;
  }
  
  public static void setCameraTarget( TileMap map, int x, int y )
  {
    map.camera.startX = (short) x;
    map.camera.startY = (short) y;
  }
  
  public static boolean isBlockingType( int type )
  {
    switch ( type )
    {
      // Codes 1, 3 and 4, plus spawn codes from 10000 to 20000, block. Code 4 is also open in
      // isOpenType.
      case 1:
      case 4:
      case 3:
        return true;
      default:
        if ( type < 10000 || type > 20000 )
          return false;
        else
          return true;
    }
  }
  
  public static boolean isOpenType( int type )
  {
    return type == 0 || type == 4;
  }
  
  public static int tileCenter( TileMap map, int col )
  {
    // For example, column 3 with 16-pixel tiles gives 56.
    return col * map.tileW + ( map.tileW >> 1 );
  }
  
  public static void triggerShake( TileMap map, int amount )
  {
    map.camera.shakeRequested = true;
    map.camera.shakeAmount    = ( byte ) amount;
  }
  
  public static int toScreenX( TileMap map, int x )
  {
    // This is the same mapping drawTiles uses to place column firstCol at screen x.
    return x - map.firstCol * map.tileW - map.tileSubX + map.screenOffsetX + map.camera.shakeX;
  }
  
  public static int toScreenY( TileMap map, int y )
  {
    return y - map.firstRow * map.tileH - map.tileSubY + map.screenOffsetY + map.camera.shakeY;
  }
  
  // Scans a column from startRow and returns the first row where
  // a blocking tile is found. Does not modify state.
  public final int findBlockingRow( TileMap map, int col, int startRow )
  {
    int row;
    // If no blocking tile is found, this returns mapRows - 1, or startRow when that is already
    // past it. Out-of-range columns never block, because getTile returns -1.
    for ( row = startRow; row < map.mapRows - 1; row++ )
    {
      if ( isBlockingType( getTile( map, col, row ) ) )
        return row;
    }
    return row;
  }
}
