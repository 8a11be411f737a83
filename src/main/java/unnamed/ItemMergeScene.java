/*
 * A fixed-size merge widget with two item slots, a preview button, a start button and a result
 * animation. The caller fills the slots with setLeftItem and setRightItem, and getMergeStateValue
 * checks the pair; canMerge turns that check into a yes or no, and getMergeMessage into a message.
 * Pressing start moves mergeState to merging. update then waits for that animation to finish,
 * reports code 100 through resultHandler and moves to complete, which clears both slots. Slot
 * presses, and preview presses on a valid pair, go out through resultHandler with their own codes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemMergeScene extends Widget
{
	private Gear leftItem;

	private Gear rightItem;

	private Bitmap background = ResourceCache.getUiBitmap(657);

	private TextLabel startButton;

	private TextLabel previewButton;

	private AnimatedButton resultView;

	private TextLabel leftSlot, rightSlot;

	/**
	 * Layout follows the 225 by 310 size: both buttons sit 5 px above the bottom, 8 px either side
	 * of centre, the animation sits at y 250, and the two slots stack 60 px below its anchor.
	 */
	public ItemMergeScene()
	{
		setSize(225, 310);

		setCacheType((byte) 30);
		setFrames(new Bitmap[] { background, null,
				ResourceCache.getUiBitmap(96)
				});
		setTints(new int[] { 0x70000000, 0xFF0A2F8C });

		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setTouchable(false);

		int nx = getWidth() >> 1;
		int ny = getHeight();

		previewButton = new TextLabel(nx - 8, ny - 5);
		previewButton.setImages(ResourceCache
				.getUiBitmap(103), ResourceCache
				.getUiBitmap(104));
		previewButton.setAnchorFlags(40);
		previewButton.setText("合成预览");
		previewButton.setTextColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		previewButton.setListener((ItemClickListener2) this);
		addChild(previewButton);

		startButton = new TextLabel(nx + 8, ny - 5);
		startButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache
				.getUiBitmap(104));
		startButton.setAnchorFlags(36);
		startButton.setText("开始合成");
		startButton.setTextColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		startButton.setListener((ItemClickListener2) this);
		addChild(startButton);

		resultView = new AnimatedButton(ResourceCache.getAnimation("2"), nx, 250);
		resultView.setTouchable(false);
		addChild(resultView);

		int offset_second_y = 60;
		int top = resultView.getAnchorY() + offset_second_y;

		leftSlot = new TextLabel(resultView.getAnchorX() + (resultView.getWidth() >> 1), top);
		leftSlot.setImages(ResourceCache.getUiBitmap(36), ResourceCache
				.getUiBitmap(35));
		leftSlot.setAnchorFlags(17);
		leftSlot.setListener((ItemClickListener2) this);
		addChild(leftSlot);

		top = leftSlot.getBottomEdge() + 5;

		rightSlot = new TextLabel(resultView.getAnchorX() + (resultView.getWidth() >> 1), top);
		rightSlot.setImages(ResourceCache.getUiBitmap(36), ResourceCache.getUiBitmap(35));
		rightSlot.setAnchorFlags(17);
		rightSlot.setListener((ItemClickListener2) this);
		addChild(rightSlot);

		// Set to -1 first because setMergeState ignores a value equal to the current one. The
		// field starts at 0, which is STATE_NONE, so without this step the initial animation and
		// touch setup would be skipped.
		mergeState = -1;
		setMergeState(STATE_NONE);
	}

	/**
	 * Shows the item's icon at 80% scale, or clears the slot image when the item is null.
	 */
	private void bindItemSlot(TextLabel slot, Gear item)
	{
		if(item != null)
		{
			slot.setBitmap(item.getIcon());
			slot.setIconScale(0.8f);
		}
		else
		{
			slot.setBitmap((Bitmap) null);
		}
	}

	public static final byte STATE_NONE = 0;

	public static final byte STATE_MERGING = 1;

	public static final byte STATE_COMPLETE = 2;

	/**
	 * Result codes of getMergeStateValue, separate from the STATE_ values; only
	 * ERROR_MESSAGE_MERGE_COMPLETE means the pair can merge.
	 */
	private static final byte ERROR_MESSAGE_CHOOSE_THINGS = 0;

	private static final byte ERROR_MESSAGE_DIFFERENT = 1;

	private static final byte ERROR_MESSAGE_MIXED = 2;

	private static final byte ERROR_MESSAGE_EXPIRED = 3;

	private static final byte ERROR_MESSAGE_IMPERIAL_GOODS = 4;

	private static final byte ERROR_MESSAGE_MERGE_COMPLETE = 5;

	private byte mergeState;

	/**
	 * Checks run in a fixed order and the first match wins: missing item, same id, type 35 on
	 * either side, opposite-signed timestamps, then a zero timestamp. For example, timestamps -1
	 * and 5 give MIXED, 0 and -3 pass the sign test and give EXPIRED, and -2 and -7 give
	 * MERGE_COMPLETE.
	 */
	private byte getMergeStateValue()
	{
		if((leftItem != null) && (rightItem != null))
		{
			if(leftItem.getId() == rightItem.getId())
				return ERROR_MESSAGE_DIFFERENT;

			if((leftItem.getType() == 35)
					|| (rightItem.getType() == 35))
			{
				return ERROR_MESSAGE_IMPERIAL_GOODS;
			}

			long left = leftItem.getTimestamp();
			long right = rightItem.getTimestamp();

			if(((left < 0) && (right > 0)) || ((left > 0) && (right < 0)))
			{
				return ERROR_MESSAGE_MIXED;
			}

			if((left == 0) || (right == 0))
			{
				return ERROR_MESSAGE_EXPIRED;
			}
			return ERROR_MESSAGE_MERGE_COMPLETE;
		}

		return ERROR_MESSAGE_CHOOSE_THINGS;
	}

	/**
	 * Does not check canMerge itself; onPress does that before calling it.
	 */
	public void startMerge()
	{
		setMergeState(STATE_MERGING);
	}

	@Override
	public void update()
	{
		super.update();

		switch(mergeState)
		{
		case STATE_NONE:
			break;
		case STATE_MERGING:

			// The handler hears code 100 before the state changes, so both items are still set;
			// entering STATE_COMPLETE clears them.
			if(resultView.getAnimator().isFinished())
			{
				if(resultHandler != null)
				{
					resultHandler.handleResult(this, startButton, 100);
				}
				setMergeState(STATE_COMPLETE);
			}
			break;
		case STATE_COMPLETE:
			break;
		default:
			break;
		}
	}

	/**
	 * Each state plays action 0, 1 or 2 of the result animation once; the slots stop taking
	 * touches while merging.
	 */
	public void setMergeState(byte state)
	{
		if(state == mergeState)
		{
			return;
		}

		mergeState = state;

		switch(mergeState)
		{
		case STATE_NONE:
			//合成动画 0 
			resultView.getAnimator().setAction(0);
			resultView.getAnimator().setLoopCount(1);
			resultView.getAnimator().play();
			leftSlot.setTouchable(true);
			rightSlot.setTouchable(true);
			break;
		case STATE_MERGING:
			resultView.getAnimator().setAction(1);
			resultView.getAnimator().setLoopCount(1);
			resultView.getAnimator().play();
			leftSlot.setTouchable(false);
			rightSlot.setTouchable(false);
			break;
		case STATE_COMPLETE:
			resultView.getAnimator().setAction(2);
			resultView.getAnimator().setLoopCount(1);
			resultView.getAnimator().play();
			setLeftItem(null);
			setRightItem(null);
			leftSlot.setTouchable(true);
			rightSlot.setTouchable(true);
			DebugLog.log("合成完毕");
			break;
		default:
			break;
		}
	}

	public void setLeftItem(Gear item)
	{
		leftItem = item;
		bindItemSlot(leftSlot, leftItem);
	}

	public void setRightItem(Gear item)
	{
		rightItem = item;
		bindItemSlot(rightSlot, rightItem);
	}

	public boolean canMerge()
	{
		return getMergeStateValue() == ERROR_MESSAGE_MERGE_COMPLETE;
	}

	/**
	 * Maps the current check result to the text shown in a toast; the success code and any unknown
	 * value give the same text.
	 */
	public String getMergeMessage()
	{
		String message = null;
		switch(getMergeStateValue())
		{
		case ERROR_MESSAGE_CHOOSE_THINGS:
			message = "请选择需要合成的两件时装";
			break;
		case ERROR_MESSAGE_DIFFERENT:
			message = "请选择不同时装进行合成";
			break;
		case ERROR_MESSAGE_MIXED:
			message = "永久时装与非永久时装无法合成";
			break;
		case ERROR_MESSAGE_EXPIRED:
			message = "您选择的时装已过期\n请重新选择！";
			break;
		case ERROR_MESSAGE_IMPERIAL_GOODS:
			message = "至尊不能进行合成";
			break;
		case ERROR_MESSAGE_MERGE_COMPLETE:
			message = "完美合成";
			break;
		default:
			message = "完美合成";
			break;
		}
		return message;
	}

	/**
	 * Nothing is handled unless resultHandler is set, the start button included. Slot presses
	 * report 97 for the left slot and 98 for the right; preview reports 99 only when the pair can
	 * merge, and otherwise both buttons toast the reason.
	 */
	@Override
	public void onPress(Widget2 w)
	{
		super.onPress(w);

		if(resultHandler != null)
		{
			if(w == rightSlot)
			{
				resultHandler.handleResult(ItemMergeScene.this, w, 98);
			}
			else if(w == leftSlot)
			{
				resultHandler.handleResult(ItemMergeScene.this, w, 97);
			}
			else if(w == startButton)
			//合成
			{
				if(canMerge())
				{
					startMerge();
				}
				else
				{
					GraphicsUtil.showToast(getMergeMessage());
				}
			}
			else if(w == previewButton)
			//合成预览
			{
				if(canMerge())
				{
					resultHandler.handleResult(ItemMergeScene.this, w, 99);
				}
				else
				{
					GraphicsUtil.showToast(getMergeMessage());
				}
			}
		}
	}

	@Override
	public void release()
	{
		super.release();
		leftItem = null;
		rightItem = null;
		background = null;
		leftSlot = null;
		rightSlot = null;
		previewButton = null;
		startButton = null;
		resultView = null;
	}

	/**
	 * Draws an outlined label centred horizontally, at half the background bitmap's height below
	 * the top.
	 */
	@Override
	public void draw(Canvas c, Paint p)
	{
		super.draw(c, p);
		int drawX = this.getScreenX(), drawY = this.getScreenY();
		int w = this.getWidth();

		String message = "当前选择";
		TextStyle2 style1 = UiStyles.FONT_SIZE_16F;

		drawX = drawX + (w >> 1);
		drawY = drawY + (background.getHeight() >> 1);
		GraphicsUtil.drawOutlinedString(c, style1, message, drawX, drawY, 0xFF000000, 0xFFAEADAD,
				3);
	}

	public Gear getLeftItem()
	{
		return leftItem;
	}

	public Gear getRightItem()
	{
		return rightItem;
	}
}
