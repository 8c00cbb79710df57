/*
 * Holds the game board as static shared state: a grid of cells keyed by row and then column, plus
 * the sprite sheet, animation frames loaded from XML resources and the screen offsets. The
 * constructor sizes sprites from the level's screen width, loads the sheet and the animations,
 * then fills the grid with random types 1 to 4 or leaves it empty. During draw, any cell marked
 * ready is popped: it is removed with an effect, a sound and a score, and its neighbours of type 4
 * or higher are marked to pop with a doubled chain, so popping can spread from cell to cell. The
 * refill methods spawn falling cells into free top-row slots and turn the next one into a type 5
 * piece after a chain of exactly 16.
 */
package com.eldanix.fishfood;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Map {

   /**
    * Sequences grouped first by resource key ("animcreature" or "effects") and then by animation
    * name; static, so each construction replaces the shared entries.
    */
   public static Hashtable<String, Hashtable<String, AnimationSequence>> animationStore = new Hashtable<String, Hashtable<String, AnimationSequence>>();
   private Context context;
   public static Bitmap tileSheet;
   /**
    * Divisor for scale; for example, a sprite size of 48 gives a scale of 0.5.
    */
   public static float originalSpriteSize = 96;
   public static int minimumSpriteSize = 32;
   /**
    * Static and replaced by every constructor call, so all board methods read the most recently
    * constructed level.
    */
   public static Level level;
   public static int width;
   public static int height;
   public static float scale; // scaling amount between widths of original and adjusted spritesheet resolution
   public static int offsetx; // coords for start point for drawing sprites
   public static int offsety;

   /**
    * The outer key is the row (y) and the inner key the column (x); a null value marks an empty
    * slot, which the refill methods look for in row 0.
    */
   public static HashMap<Integer, HashMap<Integer, Cell>> cells = new HashMap<Integer, HashMap<Integer, Cell>>();
   /**
    * Set by removeCell and cleared by checkTopRow, so the top row is rescanned only after a
    * removal; it starts true so the first check runs.
    */
   public static boolean touched = true ; // was the map touched since last frame (have we cascaded)

   /**
    * Set when a combo reaches exactly 16, and consumed by the next spawned cell, which is turned
    * into type 5.
    */
   private boolean bombdue = false; // do we need to drop a bomb piece from top?
   private boolean startEmpty = false ;
   private boolean noMoveableCells = false ;

   /**
    * The order matters: loadTilesheet sets scale, which loadAnimation multiplies frame edges by,
    * and it recomputes level.cellsHeight, which createLevel then uses as the row count.
    */
   public Map(Level _level, Context _context, boolean empty) {
      level = _level;
      context = _context;
      startEmpty = empty;
      this.loadTilesheet();
      loadAnimations();
      createLevel(level.cellsWidth, level.cellsHeight);
   }

   /**
    * Example: a screen 480 wide with 8 columns gives a sprite size of 60 and a scale of 60/96 =
    * 0.625; a height of 800 gives round(800/60) = 13 rows, capped at 8 + 1 = 9.
    */
   private void loadTilesheet() {
      // calculate required sprite size from resolution
      level.spriteSize =  level.screenWidth / level.cellsWidth ;

      // calculate number of rows from sprite size
      level.cellsHeight = Math.min(Math.round(level.screenHeight / level.spriteSize) , level.cellsWidth + 1 ) ;

      // calculate scale - used to resize sprites in animation atlas
      scale = level.spriteSize / originalSpriteSize ;

      try {
         // The sheet is decoded once and reused by later instances unless it was recycled; after
         // an OutOfMemoryError it is only logged, and tileSheet keeps its previous value.
         if (tileSheet == null || tileSheet.isRecycled()){
            tileSheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.creature_sprites);
         }
      } catch (OutOfMemoryError e) {
         Log.e("TILESHEET", e.toString() );
      }
   }

   private void loadAnimations() {
      Hashtable<String, AnimationSequence> creatures = loadAnimation(R.xml.animcreature);
      animationStore.put("animcreature", creatures);
      Hashtable<String, AnimationSequence> effects = loadAnimation(R.xml.effects);
      animationStore.put("effects", effects);
   }

   /**
    * Walks the pull-parser events. An "animation" start tag begins a new sequence with its name
    * and loop flag; each "framerect" tag appends a frame whose edges are multiplied by scale and
    * rounded (left 96 at scale 0.625 becomes 60); the "animation" end tag stores the sequence
    * under its name. Tag names match case-insensitively, missing attributes default to 0 (loop to
    * false), and a later animation with the same name replaces the earlier one.
    */
   private Hashtable<String, AnimationSequence> loadAnimation(int xml) {
      XmlResourceParser xpp = context.getResources().getXml(xml);
      Hashtable<String, AnimationSequence> animations = new Hashtable<String, AnimationSequence>();
      try {
         int eventType = xpp.getEventType();
         String animationname = "";
         AnimationSequence animationsequence = new AnimationSequence();
         while (eventType != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_DOCUMENT) {

            } else if (eventType == XmlPullParser.START_TAG) {
               if(xpp.getName().toLowerCase().equals("animation")) {
                  animationname = xpp.getAttributeValue(null,"name");
                  animationsequence = new AnimationSequence();
                  animationsequence.name = animationname;
                  animationsequence.sequence = new ArrayList<FrameInfo>();
                  animationsequence.loop =  xpp.getAttributeBooleanValue(null,"loop", false);
               } else if(xpp.getName().toLowerCase().equals("framerect")) {
                  FrameInfo frameinfo = new FrameInfo();
                  Rect frame = new Rect();
                  frame.top = Math.round( xpp.getAttributeIntValue(null, "top", 0) * scale);
                  frame.bottom = Math.round( xpp.getAttributeIntValue(null, "bottom", 0) * scale);
                  frame.left = Math.round( xpp.getAttributeIntValue(null, "left", 0) * scale);
                  frame.right = Math.round( xpp.getAttributeIntValue(null, "right", 0) * scale);
                  frameinfo.rect = frame;
                  frameinfo.delay = xpp.getAttributeIntValue(null, "delay", 0);
                  animationsequence.sequence.add(frameinfo);
               }
            } else if (eventType == XmlPullParser.END_TAG) {
               if(xpp.getName().toLowerCase().equals("animation")) {
                  animations.put(animationname, animationsequence);
               }
            }
            eventType = xpp.next();
         }
      } catch (XmlPullParserException e)  {
         Log.e("ERROR", "XmlPullParserException: " + e.toString() );
      } catch (IOException e) {
         Log.e("ERROR", "IOException: " + e.toString() );
      }
      // Reached after a caught error too, so the parser is closed in both cases.
      xpp.close();
      return animations;
   }

   /**
    * Builds rows 0 to height-1, each holding width column entries; cells get a running id k
    * counted row by row and a random type from nextInt(4) + 1, that is 1 to 4.
    */
   void createLevel(int _width, int _height) {
      width = _width;
      height = _height;
      
      int k = 0;
      Random generator = new Random();
      for(int i = 0; i < height; i++ ) {
         HashMap<Integer, Cell> row = new HashMap<Integer, Cell>();
         for(int j = 0; j < width; j++ ) {
            if(startEmpty == true) {
               row.put(j, null);
            } else {
               int type = generator.nextInt(4) + 1;
               Cell c = new Cell(k++, new Grid2D(j,i) , level.spriteSize, tileSheet, type, context);
               row.put(j, c);
            }
         }
         cells.put(i, row);
      }
   }

   /**
    * Example: a 480x800 view with 8 columns and 9 rows of 60 px gives offsetx 240 - 240 = 0 and
    * offsety 400 - 270 = 130; getGridAtPoint relies on these values.
    */
   public void setOffset(int _width, int _height) {
      // calculate centering offset
      offsetx = (_width/2) - (width*level.spriteSize)/2 ;
      offsety = (_height/2) - (height*level.spriteSize)/2 ;
   }

   /**
    * Pops are resolved inside the drawing loop, so neighbours marked by popFromCell may be reached
    * later in the same pass.
    */
   public void draw(Canvas canvas) {

      for(int i = 0; i < height; i++ ) {
         HashMap<Integer, Cell> row = cells.get(i);
         for(int j = 0; j < width; j++ ) {
            Cell c = row.get(j);
            if(c != null) {

               if(c.getReadyToPop()){
                  popFromCell(c, c.chain);
               }

               c.draw(canvas);
            }
         }
      }
   }

   /**
    * Picks one random empty top-row column, creates the cell at row -1 and sends it to row 0, but
    * stores it in row 0 at once, so the slot counts as filled while it falls. Returns false when
    * the top row has no gap.
    */
   public boolean randomFromTop() {

      boolean added = false;

      ArrayList<Integer> free = new ArrayList<Integer>();
      HashMap<Integer, Cell> toprow = cells.get(0);
      for(int j = 0; j < width; j++ ) {
         if(toprow.get(j) == null) {
            free.add(j);
         }
      }

      if(free.size() != 0) {

         Random generator = new Random();
         int r = generator.nextInt(free.size());
         int pos = free.get(r);

         // Spawned cells all get id 0, unlike the running ids from createLevel.
         Cell c = new Cell(0, new Grid2D(pos, -1) , level.spriteSize, tileSheet, new Random().nextInt(4) + 1, context);
         cells.get(0).put(pos,c);

         // now interpolate position to grid
         c.falling = true;
         c.moveToGrid( new Grid2D(pos, 0));

         // do we need to add a special spawn?
         if(bombdue == true) {
            c.setType(5);
            bombdue = false;
         }

         added = true;
      }

      return added;
   }

   /**
    * Fills every empty top-row slot in one call, but only when a removal has happened since the
    * last fill; a pending bomb goes to the leftmost slot filled, because bombdue is cleared after
    * the first one.
    */
   public void checkTopRow() {
      if(touched == true) {
         HashMap<Integer, Cell> toprow = cells.get(0);
         for(int j = 0; j < width; j++ ) {
            if(toprow.get(j) == null) {

               Cell c = new Cell(0, new Grid2D(j, -1) , level.spriteSize, tileSheet, new Random().nextInt(4) + 1, context);
               cells.get(0).put(j,c);

               // now interpolate position to grid
               c.falling = true;
               c.moveToGrid( new Grid2D(j, 0));

               // do we need to add a special spawn?
               if(bombdue == true) {
                  c.setType(5);
                  bombdue = false;
               }
            }
         }

         touched = false;
      }
   }

   /**
    * Plays the effect, sound, score and shake for one cell, then empties its grid slot. Sound
    * tiers follow c.chain: above 16 uses pop sound index 3, above 8 index 2, above 4 index 1, and
    * anything else index 0, so a chain of 8 plays index 1; type 5 always plays the bang instead.
    */
   public void removeCell(Cell c) {

      // show smoke puf effect
      if(c.getType() == 4) {
         // The effect position is shifted up and left by half a sprite from the cell's position.
         Effects.addSprite("pop", new Vector2D(c.position.getX() - (level.spriteSize/2), c.position.getY() - (level.spriteSize/2) ) );
      } else {
         Effects.addSprite("explode", new Vector2D(c.position.getX() - (level.spriteSize/2), c.position.getY() - (level.spriteSize/2) ) );
      }

      // play a sound depending on the piece type and chain length
      if(c.getType() == 5) {
         SoundEffects.bang.play();
      } else if(c.chain > 16) {
         // play biggest pop sound
         SoundEffects.pop.get(3).play();
      } else if(c.chain > 8) {
         // play big pop sound
         SoundEffects.pop.get(2).play();
      } else if(c.chain > 4) {
         // play medium pop sound
         SoundEffects.pop.get(1).play();
      } else {
         // play normal pop sound
         SoundEffects.pop.get(0).play();
      }

      // Score is chain × 100, so a chain of 4 adds 400.
      GameView.addScore(c.chain * 100, c.position.copy(), c.getType() );

      // fancy score text for 4+
      if(c.chain >= 4) {

         // The bubble rises 10 px per chain step above the screen centre: a chain of 8 sits 80 px
         // up.
         Effects.addScoreBubble("COMBO x " + c.chain, new Vector2D(level.screenWidth/2, level.screenHeight/2 - c.chain*10 ), new Paint(GameView.combotext), 40 );

         // Only exactly 16 arms a bomb; a chain that starts at 1 doubles to 2, 4, 8 and 16, so the
         // fifth cell in such a cascade triggers it.
         if(c.chain == 16) {

            // play combo sound
            SoundEffects.combo.play();
            this.bombdue = true;

         }
      }

      GameView.screenVibration += 2 ;

      // actually remove the sprite
      cells.get( c.getGrid().getY() ).put(c.getGrid().getX(), null);

      // ensure we requery this cell
      touched = true;
   }

   /**
    * Type 5 pieces explode instead of popping. Other cells are removed using their own c.chain,
    * and then each in-bounds orthogonal neighbour of type 4 or higher is marked with the doubled
    * value passed in.
    */
   public void popFromCell(Cell c, int _chain) {

      if(c.getType() == 5) {

         explodeFromCell(c) ;

      } else {

         removeCell(c);

         // Values below 32 double and larger ones are kept: 16 becomes 32, and 32 stays 32.
         if(_chain < 32)
            _chain *= 2;

         Grid2D grid = c.getGrid();
         int x = grid.getX();
         int y = grid.getY();

         if(y > 0) {
            Cell c1 = cells.get(y-1).get(x);
            if(c1 != null) {
               if (c1.getType() >= 4) {
                  c1.setReadyToPop(_chain);
               }
            }
         }

         if(y < level.cellsHeight - 1) {
            Cell c1 = cells.get(y + 1).get(x);
            if(c1 != null) {
               if (c1.getType() >= 4) {
                  c1.setReadyToPop(_chain);
               }
            }
         }

         if(x > 0) {
            Cell c1 = cells.get(y).get(x-1);
            if(c1 != null) {
               if (c1.getType() >= 4) {
                  c1.setReadyToPop(_chain);
               }
            }
         }

         if(x < level.cellsWidth - 1) {
            Cell c1 = cells.get(y).get(x+1);
            if(c1 != null) {
               if (c1.getType() >= 4) {
                  c1.setReadyToPop(_chain);
               }
            }
         }
      }
   }

   /**
    * Marks every other cell in the bomb's column (vertical bomb) or row with chain 1, then removes
    * the bomb; the marked cells pop when draw reaches them.
    */
   public void explodeFromCell(Cell c) {

      Grid2D grid = c.getGrid() ;
      int x = grid.getX();
      int y = grid.getY();

      if(c.verticalbomb == true) {
         for(int i = 0; i < height; i++) {
            Cell t = cells.get(i).get(x);
            if(t != null && t != c) {
               t.setReadyToPop(1);
            }
         }
      } else {
         for(int i = 0; i < width; i++) {
            Cell t = cells.get(y).get(i);
            if(t != null && t != c) {
               t.setReadyToPop(1);
            }
         }
      }

      removeCell(c);
   }

   /**
    * A cell counts as moveable if its type is 4 or higher, or if an orthogonal neighbour has
    * exactly its type minus one; for example, a type 3 next to a type 2 qualifies, while a type 1
    * needs a neighbour of type 0.
    */
   public boolean cellMoveable(Cell c) {

      int t = c.getType();
      Grid2D grid = c.getGrid();
      int x = grid.getX();
      int y = grid.getY();

      // exit early for bombs
      if(t >= 4)
         return true;

      if(y > 0) {
         Cell c1 = cells.get(y-1).get(x);
         if(c1 != null) {
            if (c1.getType() == t-1) {
               return true;
            }
         }
      }

      if(y < level.cellsHeight - 1) {
         Cell c1 = cells.get(y + 1).get(x);
         if(c1 != null) {
            if (c1.getType() == t-1) {
               return true;
            }
         }
      }

      if(x > 0) {
         Cell c1 = cells.get(y).get(x-1);
         if(c1 != null) {
            if (c1.getType() == t-1) {
               return true;
            }
         }
      }

      if(x < level.cellsWidth - 1) {
         Cell c1 = cells.get(y).get(x+1);
         if(c1 != null) {
            if (c1.getType() == t-1) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Returns 0 for an empty slot or a point off the board.
    */
   public int getCellTypeAtPoint(Vector2D position) {
      Cell c = getCellAtPoint(position);
      return (c != null) ? c.getType() : 0;
   }

   public int getCellTypeAtGrid(Grid2D position) {
      Cell c = getCellAtGrid(position);
      return (c != null) ? c.getType() : 0;
   }

   /**
    * A row outside the map yields a null row and so a null cell, so no bounds check is needed
    * here.
    */
   public Cell getCellAtGrid(Grid2D grid) {
      Cell c = null ;
      HashMap<Integer, Cell> row = cells.get(grid.getY());
      if (row != null) {
         c = row.get(grid.getX());
      }
      return c;
   }

   /**
    * The bounds check comes first because getGridAtPoint can return indices outside the board.
    */
   public Cell getCellAtPoint(Vector2D position) {
      Grid2D g = getGridAtPoint(position);
      if(g.getX() >= 0 && g.getX() < width && g.getY() >= 0 && g.getY() < height) {
         HashMap<Integer, Cell> row = cells.get(g.getY());
         Cell c = row.get(g.getX());
         if(c != null) {
            return c ;
         }
      }

      return null;
   }

   public Grid2D getGridAtPoint(Vector2D position) {

      // Example: x 130 with offsetx 10 and sprite size 60 gives column (130 - 10) / 60 = 2.
      return new Grid2D( (int)Math.floor( (position.getX()-offsetx) / level.spriteSize) , (int)Math.floor( (position.getY() - offsety) / level.spriteSize) );
   }

   /**
    * True only after getMoveableCell has found its candidate list empty.
    */
   public boolean getGameOver() {
      return noMoveableCells ;
   }

   /**
    * Collects the moveable cells and also one null entry for each empty slot, then returns a
    * random entry, so the result can be null even when moveable cells exist. The game-over flag is
    * set only when the list is empty.
    */
   public Cell getMoveableCell() {
      ArrayList<Cell> moveable = new ArrayList<Cell>();
      for(int i = 0; i < height; i++ ) {
         HashMap<Integer, Cell> row = cells.get(i);
         for(int j = 0; j < width; j++ ) {
            if( row.get(j) != null) {
               Cell c = row.get(j);
               if(cellMoveable(c)) {
                  moveable.add(c);
               }
            } else {
               moveable.add(null);
            }
         }
      }

      if(moveable.size() == 0) {
         noMoveableCells = true ;
         return null ;
      } else {
         Random generator = new Random();
         int r = generator.nextInt(moveable.size());
         return moveable.get(r);
      }
   }
}
