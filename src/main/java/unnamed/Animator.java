package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Plays a SpriteData (an .act sprite): it keeps which action runs, the frame of that action on
 * show, how many times the action loops, the position and the visibility, and draws the frame's
 * patches around the position. update() moves the clock one tick; a frame stays for one tick, or
 * for its own tick count when the action stores frame times. The SpriteData is shared with the
 * caches of ResourceCache, so release() lets go of it without releasing it.
 */
public class Animator {

	// 动画数据
	private SpriteData sprite;

	// 当前动作，和该动作中正在显示的帧
	private int action;
	private int frame;

	// 循环次数，负数为无限循环
	private int loopCount = -1;
	private int loopsDone;

	private boolean playing = true;
	private boolean finished;
	private boolean visible = true;

	// 绘制位置（动画原点）
	private int x;
	private int y;

	// Ticks added per update: 2 plays twice as fast, 0.5 half as fast.
	private float speed = 1f;
	private float clock;

	private int id;

	// Box of the frame on show, kept until the sprite, action, frame or flip changes.
	private IntRect shownBounds;
	private SpriteData boundsSprite;
	private int boundsAction;
	private int boundsFrame;
	private int boundsDirection;

	/**
	 * Flip of the whole sprite in IntRect.flip bits; BlockSticker combines it with each patch's
	 * own flip through BlendTable. 0 draws the sprite as stored.
	 */
	int direction;

	public Animator() {
	}

	public Animator(SpriteData sprite) {
		this.sprite = sprite;
	}

	/**
	 * Plays another sprite from the first frame of the current action.
	 */
	public void setSprite(SpriteData sprite) {
		this.sprite = sprite;
		rewind();
	}

	/**
	 * Switches to an action and shows its first frame; the loop count starts again.
	 */
	public void setAction(int action) {
		this.action = action;
		rewind();
	}

	public int getAction() {
		return action;
	}

	/**
	 * Shows a frame of the current action; playing goes on from there.
	 */
	public void setFrame(int frame) {
		this.frame = frame;
		clock = 0;
	}

	/**
	 * Number of frames of the current action (0 without a sprite or with an unknown action).
	 */
	public int getFrameCount() {
		ActionFrameInfo info = getActionInfo(action);
		return info == null ? 0 : info.frameIndices.length;
	}

	/**
	 * How many times the action plays before isFinished(); a negative count loops forever.
	 */
	public void setLoopCount(int count) {
		loopCount = count;
		loopsDone = 0;
		finished = false;
	}

	/**
	 * Plays on from the frame on show. A finished animation plays again from its first frame.
	 */
	public void play() {
		if (finished) {
			frame = 0;
		}
		finished = false;
		loopsDone = 0;
		clock = 0;
		playing = true;
	}

	/**
	 * Ends playing on the frame on show; the animation then counts as finished, and play() starts
	 * it again from its first frame.
	 */
	public void stop() {
		playing = false;
		finished = true;
	}

	/**
	 * True once the action has played loopCount times (it then stays on its last frame) or after
	 * stop(). An action the sprite does not have counts as played at once, unless it loops
	 * forever.
	 */
	public boolean isFinished() {
		return finished;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * One tick of the clock: moves on to the next frame once the frame on show has had its time.
	 */
	public void update() {
		if (!playing || finished) {
			return;
		}
		ActionFrameInfo info = getActionInfo(action);
		int count = info == null ? 0 : info.frameIndices.length;
		if (count == 0) {
			if (loopCount >= 0) {
				finished = true;
			}
			return;
		}
		clock += speed;
		int delay = getDelay(info);
		while (clock >= delay) {
			clock -= delay;
			frame++;
			if (frame >= count) {
				loopsDone++;
				if (loopCount >= 0 && loopsDone >= loopCount) {
					frame = count - 1;
					finished = true;
					clock = 0;
					return;
				}
				frame = 0;
			}
			delay = getDelay(info);
		}
	}

	/**
	 * Ticks the frame on show stays: its stored time for actions that keep frame times (a value
	 * below 1 counts as 1), else 1.
	 */
	private int getDelay(ActionFrameInfo info) {
		if (info.delayed == 1 && info.frameOffsets != null && frame >= 0
				&& frame < info.frameOffsets.length) {
			return Math.max(1, info.frameOffsets[frame]);
		}
		return 1;
	}

	private ActionFrameInfo getActionInfo(int action) {
		if (sprite == null || sprite.actions == null || action < 0 || action >= sprite.actions.length) {
			return null;
		}
		return sprite.actions[action];
	}

	private void rewind() {
		frame = 0;
		clock = 0;
		loopsDone = 0;
		finished = false;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the sprite's origin; the frames are drawn around it.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Draws the frame on show at the position, when visible. Nothing is drawn for an action or
	 * frame the sprite does not have.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}
		ActionFrameInfo info = getActionInfo(action);
		if (info == null || frame < 0 || frame >= info.frameIndices.length
				|| sprite.frames == null || info.frameIndices[frame] >= sprite.frames.length) {
			return;
		}
		sprite.draw(canvas, paint, this, x, y, action, frame);
	}

	/**
	 * Draws the part (srcX, srcY, w, h) of image turned by flip mode (IntRect.flip bits), with the
	 * top-left corner of the turned part at (dstX, dstY). Called by BlockSticker for each patch;
	 * an image that did not load is skipped.
	 */
	void drawFrame(Canvas canvas, Paint paint, Bitmap image, int srcX, int srcY, int w, int h,
			byte mode, int dstX, int dstY) {
		if (image == null) {
			return;
		}
		Rect src = new Rect(srcX, srcY, srcX + w, srcY + h);
		if ((mode & 7) == 0) {
			canvas.drawBitmap(image, src, new Rect(dstX, dstY, dstX + w, dstY + h), paint);
			return;
		}
		int[] ex = BlendTable.apply(mode, new int[] {1, 0});
		int[] ey = BlendTable.apply(mode, new int[] {0, 1});
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] {ex[0], ey[0], 0, ex[1], ey[1], 0, 0, 0, 1});
		RectF box = new RectF(0, 0, w, h);
		matrix.mapRect(box);
		matrix.postTranslate(dstX - box.left, dstY - box.top);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(image, src, new Rect(0, 0, w, h), paint);
		canvas.restore();
	}

	/**
	 * Box of the patches of a frame of an action, relative to the origin (empty when the sprite
	 * has no such frame).
	 */
	private IntRect getFrameBounds(int action, int frameIdx) {
		IntRect box = new IntRect();
		ActionFrameInfo info = getActionInfo(action);
		if (info == null || sprite.frames == null || frameIdx < 0 || frameIdx >= info.frameIndices.length) {
			return box;
		}
		int fid = info.frameIndices[frameIdx];
		if (fid < 0 || fid >= sprite.frames.length || sprite.frames[fid] == null) {
			return box;
		}
		BlockSticker[] patches = sprite.frames[fid].getPatches();
		boolean first = true;
		for (int i = 0; patches != null && i < patches.length; i++) {
			if (patches[i] == null) {
				continue;
			}
			IntRect r = patches[i].getBounds(sprite, this, 0, 0);
			if (first) {
				box.copyFrom(r);
				first = false;
			} else {
				box.setBounds(Math.min(box.left, r.left), Math.min(box.top, r.top),
						Math.max(box.right, r.right), Math.max(box.bottom, r.bottom));
			}
		}
		return box;
	}

	private IntRect getShownBounds() {
		if (shownBounds == null || boundsSprite != sprite || boundsAction != action
				|| boundsFrame != frame || boundsDirection != direction) {
			shownBounds = getFrameBounds(action, frame);
			boundsSprite = sprite;
			boundsAction = action;
			boundsFrame = frame;
			boundsDirection = direction;
		}
		return shownBounds;
	}

	public int getWidth() {
		return getShownBounds().width();
	}

	public int getHeight() {
		return getShownBounds().height();
	}

	/**
	 * Left edge of the frame on show, relative to the position.
	 */
	public int getOffsetX() {
		return getShownBounds().left;
	}

	/**
	 * Top edge of the frame on show, relative to the position.
	 */
	public int getOffsetY() {
		return getShownBounds().top;
	}

	public int getFrameWidth(int action, int frameIdx) {
		return getFrameBounds(action, frameIdx).width();
	}

	public int getFrameHeight(int action, int frameIdx) {
		return getFrameBounds(action, frameIdx).height();
	}

	/**
	 * Stops and lets go of the sprite; the animator draws nothing afterwards.
	 */
	public void release() {
		sprite = null;
		playing = false;
	}
}
