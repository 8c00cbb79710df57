package com.eldanix.fishfood;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * Cell class representing a single item
 * in the map.
 */
public class Cell {
	
	/**
	 * Identifier passed in at construction; the cell does not use it itself.
	 */
	public int _id = 0;
	
	/**
	 * Position and target vector classes for
	 * managing the cells location and target vector
	 * when its moving
	 *
	 * TODO: Make consistant!
	 */
	Vector2D position = new Vector2D(0, 0);
	private Vector2D target = new Vector2D(0, 0);
	
	/**
	 * simply to store the current grid position.
	 * Probably not very well managed due to no real
	 * present need.
	 */
	private Grid2D grid = new Grid2D(0, 0);
	
	// stores the type of cell
	private int type = 1;
	/**
	 * Progress toward the next type; three steps, counted by eats in a row, morph the cell into
	 * type+1.
	 */
	public int typestep = 0;
	
	// stores the number of cells that have been 
	// destroyed in a row that this cell was also in
	private int inarow = 1;
	public int chain = 1;
	
	public boolean readytopop = false;
	private int popcounter = 0;
	
	// boolean flag indicating if the cell is moving
	private boolean moving = false;
	boolean falling = false;		// hack
	
	// hack for now TODO something beter
	public boolean verticalbomb = false;
	
	// stores the size of the cell.
	private int size;
	private long speed;
	
	// stores the animation sprite associated with the cell
	public Sprite sprite;
			
	/**
	 * Constuctor
	 * 
	 * @param _grid The Grid2D that this cell refers to
	 * @param _size The pixel size for each cell
	 * @param tileSheet A bitmap sprite sheet to use (shared resource)
	 * @param _type The type of cell (see private declarations)
	 */
	public Cell(int id, Grid2D _grid, int _size, Bitmap tileSheet, int _type, Context context) {
		size = _size;
		// Pixels moved per frame, so a move of one cell takes 8 frames, or 4 while falling.
		// Example: size 64 gives speed 8.
		speed = _size / 8;		// TODO: make faster on higher difficulties
		moving = false;
		sprite = new Sprite(tileSheet, "animcreature");
		type = _type;
		setIdle();
		_id = id;
		setGrid(_grid);		// position me!		
	}
	
	public void setType(int _type) {
		type = _type;
		
		// Type 5 becomes a vertical bomb half the time; the flag is never cleared here, so setting
		// type 5 again can only turn it on.
		if(type == 5) {
			Random rand = new Random();
			if(rand.nextInt(2) > 0) {
				verticalbomb = true;
			}
		}
		
		setIdle();
	}
	
	public void setTypeStep(int _typestep) {
		typestep = _typestep;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean getMoving() {
		return moving;
	}
	
	/**
	 * The counter is decremented once per draw, so the cell reports ready four frames later, when
	 * popcounter reaches -1.
	 */
	public void setReadyToPop(int _chain) {
		chain = _chain;
		readytopop = true;
		popcounter = 3;
	}
	
	public boolean getReadyToPop() {

		// Ready only after the countdown has gone below zero, not at zero.
		if(!readytopop || popcounter >= 0) {
			return false;
		} else {
			return true;
		}
	}
		
	public void draw(Canvas canvas) {
	
		// A moving cell never counts down or checks for a fall; a cell waiting to pop never falls.
		if(moving) {
			this.update();
		} else if(readytopop) {
			popcounter--;
		} else {
			// can help if next to blank space
			this.checkFall();
		}
		
		sprite.draw(canvas);
		sprite.setPosition(position);
	}
	
	/**
	 * Eating three or more in a row moves the cell up one type; at type 4 it pops instead, with
	 * popcounter 0 so it is ready on the next draw.
	 */
	private void incrementType(int _amount) {
		typestep += _amount;
		if(typestep >= 3) {
			if(type < 4) {
				typestep = 0;
				sprite.setAnimation("morph"+type, 0);
				type++;
				sprite.setDefaultAnimation("idle"+type);
			} else {
				readytopop = true;
				popcounter = 0;
			}
		} else if(typestep == 2 && type == 4){
			sprite.setAnimation("worried", 0);
			sprite.setDefaultAnimation("worried");
		}
	}
	
	public void setIdle() {
		sprite.setDefaultAnimation("idle"+type);
		sprite.setAnimation("idle"+type, -1);
	}
	
	private void checkFall() {
		// at the bottom of the playing area anyway!
		if(this.grid.getY() >= Map.height-1) {
			return;
		}
		
		// Map.cells is indexed by row (y) then column (x).
		Cell c = Map.cells.get(this.grid.getY()+1).get(this.grid.getX());
		
		
		if(c == null) {
			this.falling = true;
			this.moveToGrid(new Grid2D(this.grid.getX(), this.grid.getY()+1));
		}
	}
	
	private boolean checkContinue() {
		Cell c;
		
		// String comparison by reference works only because direction is always set from the same
		// literals in update().
		if(direction == "left") {
			if(this.grid.getX() > 0) {
				c = Map.cells.get(this.grid.getY()).get(this.grid.getX()-1);

				// A chain continues only into a neighbour exactly one type lower, in the direction
				// just moved.
				if(c != null && c.getType() == this.type - 1) {
					this.moveToGrid(new Grid2D(this.grid.getX()-1, this.grid.getY()));
					return true;
				}
			}
		} else if(direction == "right") {
			if(this.grid.getX() < Map.width-1) {
				c = Map.cells.get(this.grid.getY()).get(this.grid.getX()+1);
				
				if(c != null && c.getType() == this.type - 1) {
					this.moveToGrid(new Grid2D(this.grid.getX()+1, this.grid.getY()));
					return true;
				}
			}
		} else if(direction == "up") {
			if(this.grid.getY() > 0) {
				c = Map.cells.get(this.grid.getY()-1).get(this.grid.getX());
				
				if(c != null && c.getType() == this.type - 1) {
					this.moveToGrid(new Grid2D(this.grid.getX(), this.grid.getY()-1));
					return true;
				}
			}
		} else if(direction == "down") {
			if(this.grid.getY() < Map.height-1) {
				c = Map.cells.get(this.grid.getY()+1).get(this.grid.getX());

				if(c != null && c.getType() == this.type - 1) {
					this.moveToGrid(new Grid2D(this.grid.getX(), this.grid.getY()+1));
					return true;
				}
			}
		}
	
		return false;
	}
	
	private String direction;
	
	private void update() {
		// Moves one axis at a time, x first; the target must be a multiple of speed away, or
		// position overshoots and oscillates.
		if(target.getX() > position.getX()) {
			position.addX(this.speed);
			direction = "right";
		} else if(target.getX() < position.getX()) {
			position.addX(-this.speed);
			direction = "left";
		} else if(target.getY() > position.getY()) {
			position.addY(this.speed);
			if(this.falling) position.addY(this.speed);		// go twice as fast
			direction = "down";
		} else if(target.getY() < position.getY()) {
			position.addY(-this.speed);
			direction = "up";
		} else {
			// we have a hit!
			moving = false;

			// A completed eat scores 100 per cell in the current run, so the third cell eaten in a
			// row scores 300.
			if(!this.falling) {
				GameView.addScore(inarow*100, this.position.copy(), this.type);
				if(this.checkContinue()) {	
					// there was a cell of the right type
					// to continue the chain
					SoundEffects.chomps.get(this.type-1).play();
					inarow++;
				} else {
					this.incrementType(inarow);
					inarow = 1;
				}
			} else {
				sprite.setAnimation("squash"+type, 0);
			}
			
			this.falling = false;
		}
	}
	
	public void moveToGrid(Grid2D _target) {
		// Moving to the current cell does nothing, not even setting moving.
		if(_target.getX() == this.grid.getX() && _target.getY() == this.grid.getY()) {
		} else {
			// Out-of-bounds targets leave the grid untouched, yet moving is still set; update()
			// then stops at once since target equals position.
			if(_target.getX() >= 0 && _target.getX() < Map.width && _target.getY() >= 0 && _target.getY() < Map.height) {
				
				// clear previous grid position
				Map.cells.get(_target.getY()).put(_target.getX(), this);				// move to new cell
				if((this.grid.getY() >= 0))
					Map.cells.get(this.grid.getY()).put(this.grid.getX(), null);		// empty old cell
				
				this.target.setX(_target.getX() * this.size);
				this.target.setY(_target.getY() * this.size);
				
				if(!this.falling) {
					if(this.target.getX() > this.position.getX()) {
						sprite.setAnimation("eatright"+type, 0);
					} else if(this.target.getX() < this.position.getX()) {
						sprite.setAnimation("eatleft"+type, 0);
					} else if(this.target.getY() > this.position.getY()) {
						sprite.setAnimation("eatdown"+type, 0);
					} else if(this.target.getY() < this.position.getY()) {
						sprite.setAnimation("eatup"+type, 0);
					}	
				}
				
				this.grid = _target;
				
				// Tells the map the layout changed this frame.
				Map.touched = true;
			}
			
			moving = true;		
		}
	}
	
	/**
	 * Places the cell at once with no animation; target equals position so update() stops
	 * immediately.
	 */
	public void setGrid(Grid2D _grid) {
		// make instant
		position.setX(_grid.getX() * this.size);
		position.setY(_grid.getY() * this.size);
		target = this.position.copy();
		this.grid = _grid.copy();
		sprite.setPosition(this.position);
	}
	
	public Grid2D getGrid() {
		return this.grid;
	}
	
	public double getX() {
		return this.position.getX();
	}
	
	public double getY() {
		return this.position.getY();
	}
}
