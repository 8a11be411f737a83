/*
 * A modal message dialog of 535 by 420, centered on the design screen, showing a text taken from
 * main-menu scene 1 and a single OK button. The static create builds the dialog, attaches a
 * DismissListener and shows it. Each update polls the button and, on a click, reports the kind
 * given at construction to the listener and then dismisses the dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class MessageDialog extends TipPanel 
{
	private TextLabel okButton;
	private byte kind;
	
	public MessageDialog(byte type)
	{
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 535,420);
		setAnchorFlags(3);
		setVisible(false);
		Bitmap b1 = ResourceCache.getUiBitmap(47);
		Bitmap b2 = ResourceCache.getUiBitmap(48);
		Bitmap b3 = ResourceCache.getUiBitmap(60);
		Bitmap b4 = ResourceCache.getUiBitmap(50);
		Bitmap b5 = null;
		Bitmap b6 = ResourceCache.getUiBitmap(62);
		Bitmap b7 = ResourceCache.getUiBitmap(63);
		Bitmap b8 = ResourceCache.getUiBitmap(64);
		// The frame set has eight slots, and the fifth is deliberately left empty.
		setFrames(new Bitmap[] { b1,b2,b3,b4,b5,b6,b7,b8});
		setCacheType((byte) 43);
		setTag("");	
		setVisible(false);
		kind = type;
		okButton = new TextLabel(getWidth()-20, getHeight()-20);
		okButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		okButton.setText("");
		okButton.setAnchorFlags(40);
		okButton.setPlainColor(0xFFFFFFFF);
		okButton.setFont(UiStyles.FONT_SIZE_20);
		// The cast requires scene 1 to be a MainMenuScene, or a ClassCastException is thrown.
		MainMenuScene scene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
		String temp = scene.getQqGroup();

		TextLabel2 textLabel = new TextLabel2(getWidth()>>1, getHeight()>>1, getWidth()*3/5);
		textLabel.setText(""+temp+"", UiStyles.FONT_SIZE_25,30);
		textLabel.setAnchorFlags(3);
		textLabel.setVisible(false);
		// alternate line colors
		if (textLabel.hasSegments())
		{
			RichText[] parts = textLabel.getSegments();
			// Even-indexed segments get the blue color and odd ones white, so three segments come
			// out blue, white, blue.
			for(int i=0; i<parts.length ; i++)
			{
				if(i%2==0)
					textLabel.setSegmentColor(i, 0xff01b3f1);
				else
					textLabel.setSegmentColor(i, 0xffffffff);
			}
		}
		addChild(textLabel);
		addChild(okButton);
	}
	
	public static MessageDialog create(byte type)
	{
		MessageDialog dialog = new MessageDialog(type);
		dialog.setListener(new DismissListener());
		dialog.show();
		return dialog;
	}
	
	@Override
	public void update()
	{
		super.update();
		if(okButton != null)
		{
			if(okButton.isClicked())
			{
				// The listener is told before dismiss runs, so it still receives a live panel.
				if(listener != null) {
					listener.onResult(this, kind);
				}
				dismiss();
			}
		}
	}
	
	@Override
	public void release() {
		super.release();
		okButton = null;
	}
}
