/*
 * Cycles through a Vector of strings one at a time, fading each in, holding it, fading it out,
 * then moving to the next with wrap-around. advance must be called once per frame: it steps the
 * state machine and derives currentColor from alpha and baseColor. draw uses that colour to paint
 * the current string clipped to the box. changeState passes straight through the initialize and
 * advance states, so after any transition the state is fade-in, hold or fade-out.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

public class MessageBanner {

	private Vector messages;
	private int currentIndex;
	private int alpha;
	private int baseColor;
	private int currentColor;
	private int x;
	private int y;
	private int boxX;
	private int boxY;
	private int boxWidth;
	private int boxHeight;
	/**
	 * Alpha change per advance call. Fading in takes 26 calls (0 to 260, then set to 255 by the
	 * hold state). Fading out from 255 takes 52 calls to go below zero.
	 */
	private int fadeInStep;
	private int fadeOutStep;
	private int lineHeight;
	private long startTime;
	/**
	 * Milliseconds the string stays fully opaque, measured with the wall clock.
	 */
	private long holdTime;

	private byte state;
	private TextStyle2 owner;
	public MessageBanner(TextStyle2 owner) {
		this.owner = owner;
		lineHeight = 20;
		messages = null;
		baseColor = 0xffffffff;
		currentColor = 0xffffffff;
		alpha = 0;
		boxX = 0;
		boxY = 0;
		boxWidth = GameActivity.getDesignWidth();
		boxHeight = GameActivity.getDesignHeight();
		fadeInStep = 10;
		fadeOutStep = 5;
		holdTime 	= 3000L;
		changeState(STATE_INITIALIZE);
	}

	public TextStyle2  getOwner(){
		return  owner;
	}
	private void changeState(byte newState) {
		state 		= newState;
		int count 	= getMessageCount();
		switch(state) {
			case STATE_INITIALIZE:
			{
				alpha = 0;
				changeState(STATE_FADE_IN);
				break;
			}
			case STATE_HOLD:
			{
				startTime = System.currentTimeMillis();
				alpha = 255;
				break;
			}
			case STATE_ADVANCE:
			{
				currentIndex++;
				// Wraps past the end: with 3 messages, index 2 becomes 3, then (3 + 3) % 3 = 0.
				// count is nonzero here because this state is only entered from advance, which
				// requires messages.
				currentIndex = ((currentIndex + count) % count);
				alpha = 0;
				changeState(STATE_INITIALIZE);
				break;
			}
		}
	}
	private int getMessageCount() {
		return (hasMessages() ? messages.size() : 0);
	}
	private boolean hasMessages() {
		return (messages != null && messages.size() > 0);
	}

	public void setBaseColor(int c) { baseColor = c; }
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	public void setBox(int x, int y, int w, int h) {
		boxX = x;
		boxY = y;
		boxWidth = w;
		boxHeight = h;
	}	
	public void draw(Canvas g) {
		// The index check covers a vector swapped in by setMessages that is shorter than the
		// current index.
		if (hasMessages() && (currentIndex >= 0 && currentIndex <= (messages.size() - 1))) {
			Rect r = g.getClipBounds();
			GraphicsUtil.setClip(g, boxX, boxY, boxWidth, boxHeight);
			String msg = (String)messages.get(currentIndex);
			GraphicsUtil.drawText(g, owner, msg, currentColor, x, y, lineHeight);
			// Restores the clip saved before drawing.
			g.clipRect(r, Region.Op.REPLACE);
		}
	}

	public void setLineHeight(int height) {
		lineHeight = height;
	}

	/**
	 * Stores the caller's Vector itself without restarting; release later clears that same Vector.
	 */
	public void setMessages(Vector m) {
		messages = m;
	}

	public void restart() {
		currentIndex 	= 0;
		if (hasMessages()) {
			changeState(STATE_INITIALIZE);
		}
	}

	public void advance() {
		if (hasMessages()) {
			switch(state) {
				case STATE_FADE_IN:
				{
					alpha += fadeInStep;
					if (alpha >= 255) {
						changeState(STATE_HOLD);
					}
					break;
				}
				case STATE_HOLD:
				{
					if (System.currentTimeMillis() - startTime > holdTime) {
						changeState(STATE_FADE_OUT);
					}
					break;
				}
				case STATE_FADE_OUT:
				{
					alpha -= fadeOutStep;
					if (alpha < 0) {
						changeState(STATE_ADVANCE);
					}
					break;
				}
			}
			// Alpha goes into the top byte; during hold, 255 gives 0xff over baseColor's RGB.
			currentColor = (alpha << 24) | (baseColor & 0x00ffffff);
		}
	}

	public void release() {
		if (hasMessages()) {
			messages.clear();
		}
		messages = null;
		owner = null;
	}

	final static byte STATE_INITIALIZE	= 0;
	final static byte STATE_FADE_IN		= 1;
	final static byte STATE_HOLD 		= 2;
	final static byte STATE_FADE_OUT 	= 3;
	final static byte STATE_ADVANCE 	= 4;
}
