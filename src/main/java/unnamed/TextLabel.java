/*
 * Label widget that draws an optional bitmap and a string over its base layer, with plain,
 * shadowed or outlined text in either a normal or an alternate colour set. Text is laid out on one
 * line or vertically, one character per line, and alignment uses bit flags: 1, 4, 8 for centre,
 * left, right and 2, 0x10, 0x20 for centre, top, bottom. Width and height follow the text while
 * autoWidth and autoHeight hold, until setWidth, setHeight or setImage fix them; a base image
 * always overrides the requested size. draw can scale the whole label about its screen origin and
 * dims content while flashing or grayed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextLabel extends BackgroundLayer
{
	/**
	 * Measured text size from measureText: the string width and one line height on one line, or
	 * one character width and a line height per character when vertical.
	 */
	private int textWidth;
	private int textHeight;
	/**
	 * Bitmap size from setBitmap; it keeps the last non-null bitmap's values, so getContentWidth
	 * checks bitmap before using it.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Only stored by setTimestamp and returned by releaseResources; no drawing reads it.
	 */
	private long timestamp;
	private Bitmap bitmap;
	private TextStyle2 font;
	private int primaryColor;
	private int secondaryColor;
	private int tertiaryColor;
	/**
	 * Alternate colours, used instead of the normal ones only while both useAltFrames and
	 * altColorEnabled are set; every alternate setter turns altColorEnabled on.
	 */
	private int altPrimaryColor;
	private int altSecondaryColor;
	private int altTertiaryColor;
	private boolean altColorEnabled;
	private float opacity;
	/**
	 * Any value other than 0, 1 or 2 makes drawText draw nothing.
	 */
	private byte effectType;
	private String text;
	private boolean singleLine;
	/**
	 * Bit flags read by the offset helpers; the default 1|2 centres on both axes.
	 */
	private int textAlign;
	private int bitmapAlign;
	private boolean autoWidth;
	private boolean autoHeight;
	
	/**
	 * 1.0 draws unscaled; any other value scales the whole label about its screen origin, and
	 * getWidth and getHeight then report the scaled size.
	 */
	private float scaleFactor;
	private float iconScale=1.0f;
	private int iconPadding;
	private boolean grayed;
	/**
	 * Defaults shared by the three constructors; this one starts at the origin and sizes itself to
	 * its text.
	 */
	public TextLabel(){
		timestamp=0;
		
		bitmap=null;
		font=UiStyles.FONT_SIZE_16F;
		primaryColor=0xffffffff;
		secondaryColor=0xffff0000;
		tertiaryColor=0xff000000;
		altPrimaryColor=0xff000000;
		altSecondaryColor=0xffffffff;
		altTertiaryColor=0xffff0000;
		altColorEnabled=false;
		opacity=1.0f;
		effectType=0;
		text=null;
		singleLine=true;
		textAlign=1|2;
		bitmapAlign=1|2;
		autoWidth=false;
		autoHeight=false;
		originX=0;
		originY=0;
		// These replace the false values set above, so auto sizing starts on.
		autoHeight=true;
		autoWidth=true;
		scaleFactor=1.0f;
	}
	/**
	 * Same defaults as the no-argument constructor, placed at x, y and sized to its text.
	 */
	public TextLabel(int x, int y){
		timestamp=0;
		
		bitmap=null;
		font=UiStyles.FONT_SIZE_16F;
		primaryColor=0xffffffff;
		secondaryColor=0xffff0000;
		tertiaryColor=0xff000000;
		altPrimaryColor=0xff000000;
		altSecondaryColor=0xffffffff;
		altTertiaryColor=0xffff0000;
		altColorEnabled=false;
		opacity=1.0f;
		effectType=0;
		text=null;
		singleLine=true;
		textAlign=1|2;
		bitmapAlign=1|2;
		autoWidth=false;
		autoHeight=false;
		originX=x;
		originY=y;
		autoHeight=true;
		autoWidth=true;
		scaleFactor=1.0f;
	}
	public TextLabel(int x, int y, int width, int height){
		timestamp=0;
		
		bitmap=null;
		font=UiStyles.FONT_SIZE_16F;
		primaryColor=0xffffffff;
		secondaryColor=0xffff0000;
		tertiaryColor=0xff000000;
		altPrimaryColor=0xff000000;
		altSecondaryColor=0xffffffff;
		altTertiaryColor=0xffff0000;
		altColorEnabled=false;
		opacity=1.0f;
		effectType=0;
		text=null;
		singleLine=true;
		textAlign=1|2;
		bitmapAlign=1|2;
		autoWidth=false;
		autoHeight=false;
		originX=x;
		originY=y;
		// A zero in either dimension falls back to 20 by 20; e.g. (0, 0, 100, 0) gives a 20x20
		// label, and a base image would replace both with its own size.
		if(width==0||height==0){
			applyWidth(20);
			applyHeight(20);
		}else{
			applyWidth(width);
			applyHeight(height);
		}
		// An explicit size turns auto sizing off, so later setText and setFont keep these bounds.
		autoHeight=false;
		autoWidth=false;
		scaleFactor=1.0f;
	}
	/**
	 * Anchors the bitmap by bitmapAlign; e.g. 4|0x10 at screen (50, 30) with padding 6 draws at
	 * (56, 36), while 8|0x20 moves 6 pixels in from the right and bottom edges.
	 */
	private void drawBitmap(Canvas canvas, Paint paint){
		if(bitmap!=null){
			// The padding moves the bitmap in from the edges it is aligned to; the icon scale
			// shrinks or grows it around its anchor point.
			int x=computeBitmapX()+((bitmapAlign&4)>0?iconPadding:(bitmapAlign&8)>0?-iconPadding:0);
			int y=computeBitmapY()+((bitmapAlign&0x10)>0?iconPadding:(bitmapAlign&0x20)>0?-iconPadding:0);
			// save and restore wrap only the scaled bitmap, so the text drawn afterwards is not
			// scaled.
			if(iconScale!=1.0f){
				canvas.save();
				canvas.scale(iconScale,iconScale,x,y);
			}
			GraphicsUtil.drawBitmap(canvas,paint,bitmap,x,y,bitmapAlign,opacity);
			if(iconScale!=1.0f){
				canvas.restore();
			}
		}
	}
	private void drawText(Canvas canvas, Paint paint){
		if(text==null){
			return;
		}
		// One line: the text is drawn once, with x and y taken from the alignment flags.
		if(singleLine){
			int textY=computeTextY();
			// The alternate colours win only when both flags are set; otherwise the normal set is
			// used.
			if(useAltFrames&&altColorEnabled){
				switch(effectType){
					case 0:
						GraphicsUtil.drawText(canvas,font,text,altPrimaryColor,computeHorizontalOffset(),textY,textAlign);
						break;
					case 1:
						GraphicsUtil.drawShadowedString(canvas,font,text,computeHorizontalOffset(),textY,altPrimaryColor,altSecondaryColor,textAlign);
						break;
					case 2:
						GraphicsUtil.drawOutlinedString(canvas,font,text,computeHorizontalOffset(),textY,altPrimaryColor,altSecondaryColor,altTertiaryColor,textAlign);
						break;
				}
				return;
			}
			switch(effectType){
				case 0:
					GraphicsUtil.drawText(canvas,font,text,primaryColor,computeHorizontalOffset(),textY,textAlign);
					break;
				case 1:
					GraphicsUtil.drawShadowedString(canvas,font,text,computeHorizontalOffset(),textY,primaryColor,secondaryColor,textAlign);
					break;
				case 2:
					GraphicsUtil.drawOutlinedString(canvas,font,text,computeHorizontalOffset(),textY,primaryColor,secondaryColor,tertiaryColor,textAlign);
					break;
			}
			return;
		}
		
		// Vertical text: one character per line.
		int totalHeight=font.getLineHeight()*text.length();
		
		if(useAltFrames&&altColorEnabled){
			switch(effectType){
				case 0:
					
					for(int i=0;i<text.length();i++){
						String ch=String.valueOf(text.charAt(i));
						TextStyle2 lineFont=font;
						int color=altPrimaryColor;
						int x=computeHorizontalOffset();
						int top=computeVerticalOffset(totalHeight);
						GraphicsUtil.drawText(canvas,lineFont,ch,color,x,top+font.getLineHeight()*i,textAlign);
					}
					
					break;
				case 1:
					
					for(int i=0;i<text.length();i++){
						String ch=String.valueOf(text.charAt(i));
						TextStyle2 lineFont=font;
						int x=computeHorizontalOffset();
						int top=computeVerticalOffset(totalHeight);
						GraphicsUtil.drawShadowedString(canvas,lineFont,ch,x,top+font.getLineHeight()*i,altPrimaryColor,altSecondaryColor,textAlign);
					}
					
					break;
				case 2:
					
					for(int i=0;i<text.length();i++){
						String ch=String.valueOf(text.charAt(i));
						TextStyle2 lineFont=font;
						int x=computeHorizontalOffset();
						int top=computeVerticalOffset(totalHeight);
						GraphicsUtil.drawOutlinedString(canvas,lineFont,ch,x,top+font.getLineHeight()*i,altPrimaryColor,altSecondaryColor,altTertiaryColor,textAlign);
					}
					
					break;
				default:
					return;
			}
			return;
		}
		switch(effectType){
			case 0:
				
				for(int i=0;i<text.length();i++){
					String ch=String.valueOf(text.charAt(i));
					TextStyle2 lineFont=font;
					int color=primaryColor;
					int x=computeHorizontalOffset();
					int top=computeVerticalOffset(totalHeight);
					GraphicsUtil.drawText(canvas,lineFont,ch,color,x,top+font.getLineHeight()*i,textAlign);
				}
				
				break;
			case 1:
				
				for(int i=0;i<text.length();i++){
					String ch=String.valueOf(text.charAt(i));
					TextStyle2 lineFont=font;
					int x=computeHorizontalOffset();
					int top=computeVerticalOffset(totalHeight);
					GraphicsUtil.drawShadowedString(canvas,lineFont,ch,x,top+font.getLineHeight()*i,primaryColor,secondaryColor,textAlign);
				}
				
				break;
			case 2:
				
				for(int i=0;i<text.length();i++){
					String ch=String.valueOf(text.charAt(i));
					TextStyle2 lineFont=font;
					int x=computeHorizontalOffset();
					int top=computeVerticalOffset(totalHeight);
					GraphicsUtil.drawOutlinedString(canvas,lineFont,ch,x,top+font.getLineHeight()*i,primaryColor,secondaryColor,tertiaryColor,textAlign);
				}
				
			break;
		}
	}
	/**
	 * Sets width through the base class; with a base image the request is ignored and the image
	 * width is used, or its height when rotated.
	 */
	private void applyWidth(int width){
		if(image!=null){
			width=image.getWidth();
			// Rotations 4..7 swap width and height.
			switch(rotation){
			case 4:
			case 5:
			case 6:
			case 7:
				width=image.getHeight();
				break;
			}
		}
		super.setWidth(width);
	}
	/**
	 * Keeps the measured size in step with text, font and singleLine; a null text leaves the last
	 * values in place.
	 */
	private void measureText(){
		if(text==null){
			return;
		}
		if(singleLine){
			textWidth=font.measureText(text);
			textHeight=font.getLineHeight();
		}else{
			// Vertical text uses the width of one wide character as the column width.
			textWidth=font.measureText("你");
			textHeight=font.getLineHeight()*text.length();
		}
	}
	/**
	 * Mirror of applyWidth for the height, with the same swap for rotations 4 to 7.
	 */
	private void applyHeight(int height){
		if(image!=null){
			height=image.getHeight();
			switch(rotation){
			case 4:
			case 5:
			case 6:
			case 7:
				height=image.getWidth();
				break;
			}
		}
		super.setHeight(height);
	}
	/**
	 * Returns the y of the first character's line for a column offset pixels tall. Centred: height
	 * 100, line height 20 and 3 characters (offset 60) give screenY + ((100 - 60 + 20) >> 1) =
	 * screenY + 30, with lines at +30, +50, +70. Bottom puts the last line on the bottom edge;
	 * with no vertical flag the result is 0, not screen-relative.
	 */
	private int computeVerticalOffset(int offset){
		int var;
		if((textAlign&2)>0){
			var=getScreenY()+(height-offset+font.getLineHeight()>>1);
		}else if((textAlign&0x10)>0){
			var=getScreenY();
		}else if((textAlign&0x20)>0){
			var=(getScreenY()+height)-offset+font.getLineHeight();
		}else{
			var=0;
		}
		return var;
	}
	/**
	 * x of the text anchor: centre, left edge or right edge for flags 1, 4, 8, checked in that
	 * order; none of them gives 0.
	 */
	private int computeHorizontalOffset(){
		int var=0;
		if((textAlign&1)>0){
			var=getScreenX()+(width>>1);
		}else if((textAlign&4)>0){
			var=getScreenX();
		}else if((textAlign&8)>0){
			var=getScreenX()+width;
		}
		return var;
	}
	/**
	 * y of the one-line anchor for flags 2, 0x10, 0x20; e.g. height 40 at screenY 100 gives 120
	 * centred, 100 top and 140 bottom.
	 */
	private int computeTextY(){
		int var=0;
		if((textAlign&2)>0){
			var=getScreenY()+(height>>1);
		}else if((textAlign&0x10)>0){
			var=getScreenY();
		}else if((textAlign&0x20)>0){
			var=getScreenY()+height;
		}
		return var;
	}
	/**
	 * Same rules as the text helpers, applied to bitmapAlign.
	 */
	private int computeBitmapX(){
		int var=0;
		if((bitmapAlign&1)>0){
			var=getScreenX()+(width>>1);
		}else if((bitmapAlign&4)>0){
			var=getScreenX();
		}else if((bitmapAlign&8)>0){
			var=getScreenX()+width;
		}
		return var;
	}
	private int computeBitmapY(){
		int var=0;
		if((bitmapAlign&2)>0){
			var=getScreenY()+(height>>1);
		}else if((bitmapAlign&0x10)>0){
			var=getScreenY();
		}else if((bitmapAlign&0x20)>0){
			var=getScreenY()+height;
		}
		return var;
	}
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	public void setOpacity(float opacity){
		this.opacity=opacity;
	}
	public void setTextColor(int color){
		// Only the alternate main colour changes; the other alternate colours keep their values.
		altPrimaryColor=color;
		altColorEnabled=true;
	}
	public void setTextColors(int color, int color2){
		altPrimaryColor=color;
		altSecondaryColor=color2;
		altColorEnabled=true;
	}
	/**
	 * The alternate colours of all three effects, shown while useAltFrames is set.
	 */
	public void setTextColors(int color, int color2, int color3){
		altPrimaryColor=color;
		altSecondaryColor=color2;
		altTertiaryColor=color3;
		altColorEnabled=true;
	}
	/**
	 * Sets the normal colours and switches the effect to outlined, replacing any earlier
	 * setTextStyle.
	 */
	public void setOutlineColors(int color, int color2, int color3){
		primaryColor=color;
		secondaryColor=color2;
		tertiaryColor=color3;
		effectType=2;
	}
	public void setTimestamp(long timestamp){
		this.timestamp=timestamp;
	}
	@Override
	public void draw(Canvas canvas, Paint paint){
		// Unscaled path: content is skipped while the label is hidden or out of view.
		if(scaleFactor==1.0f){
			super.draw(canvas,paint);
			if(!shown){
				return;
			}
			if(!inView){
				return;
			}
			// Dimming covers only the bitmap, the text and drawIfVisible, and is switched off
			// again so the shared paint is not left dimmed.
			GraphicsUtil.setDimmed(paint,flashing||grayed);
			drawBitmap(canvas,paint);
			drawText(canvas,paint);
			drawIfVisible(canvas,paint);
			GraphicsUtil.setDimmed(paint,false);
		}else{
			// Scaled path: each early return restores the canvas so save and restore stay paired.
			canvas.save();
			GraphicsUtil.setCanvasFilter(canvas,true);
			// Scales about the point (getScreenX(), getScreenY()); e.g. factor 2 doubles the label
			// away from that point.
			canvas.scale(scaleFactor, scaleFactor,getScreenX(),getScreenY());
			super.draw(canvas,paint);
			if(!shown){
				canvas.restore();
				return;
			}
			if(!inView){
				canvas.restore();
				return;
			}
			GraphicsUtil.setDimmed(paint,flashing||grayed);
			drawBitmap(canvas,paint);
			drawText(canvas,paint);
			drawIfVisible(canvas,paint);
			GraphicsUtil.setDimmed(paint,false);
			GraphicsUtil.setCanvasFilter(canvas,false);
			canvas.restore();
		}
		// Reached only when the label is shown and in view, after the canvas is restored, so the
		// background is never scaled.
		drawBackground(canvas,paint);
	}
	/**
	 * Resizes only the auto-sized dimensions and only when text is set, then remeasures, so bounds
	 * and text size follow the new font.
	 */
	public void setFont(TextStyle2 font){
		this.font=font;
		if(text!=null){
			if(singleLine){
				if(autoWidth){
					applyWidth(font.measureText(text));
				}
				if(autoHeight){
					applyHeight(font.getLineHeight());
				}
			}else{
				if(autoWidth){
					applyWidth(font.measureText("你"));
				}
				if(autoHeight){
					applyHeight(font.getLineHeight()*text.length());
				}
			}
		}
		measureText();
	}
	/**
	 * Auto sizing follows the mode: one line sizes to the string width and one line height;
	 * vertical sizes to one character's width and line height times length, e.g. 4 characters at
	 * 20 pixels give 80.
	 */
	public void setText(String text){
		this.text=text;
		if(singleLine){
			if(autoWidth){
				applyWidth(font.measureText(text));
			}
			if(autoHeight){
				applyHeight(font.getLineHeight());
			}
		}else{
			if(autoWidth){
				applyWidth(font.measureText("你"));
			}
			if(autoHeight){
				applyHeight(font.getLineHeight()*this.text.length());
			}
		}
		measureText();
	}
	/**
	 * Sets the font first, so the size follows the new font.
	 */
	public void setText(String text, TextStyle2 font){
		this.font=font;
		setText(text);
	}
	/**
	 * Neither resizes nor remeasures; call it before setText so size and layout follow the chosen
	 * mode.
	 */
	public void setSingleLine(boolean singleLine){
		this.singleLine=singleLine;
	}
	@Override
	public void setHeight(int height){
		autoHeight=false;
		applyHeight(height);
	}
	@Override
	public void setImage(Bitmap image){
		// The image size replaces the current size and ends auto sizing; a null image clears it
		// but leaves size and flags as they are.
		if(image!=null){
			this.image=image;
			applyWidth(image.getWidth());
			applyHeight(image.getHeight());
			autoHeight=false;
			autoWidth=false;
		}else{
			this.image=null;
		}
	}
	public void setScale(float scale){
		scaleFactor=scale;
	}
	/**
	 * Scales only the bitmap, around its anchor point.
	 */
	public void setIconScale(float scale){
		iconScale=scale;
	}
	/**
	 * Moves the bitmap this many pixels in from the edges it is aligned to.
	 */
	public void setIconPadding(int padding){
		iconPadding=padding;
	}
	/**
	 * A grayed label draws its bitmap and text dimmed but still takes touches.
	 */
	public void setGrayed(boolean grayed){
		this.grayed=grayed;
	}
	public boolean isGrayed(){
		return grayed;
	}
	/**
	 * 0 plain, 1 shadow, 2 outline; the colour setters choose their own effect afterwards.
	 */
	public void setTextStyle(int style){
		effectType=(byte)style;
	}
	/**
	 * The wider of the text and the bitmap.
	 */
	public int getContentWidth(){
		return Math.max(text==null?0:textWidth,bitmap==null?0:bitmapWidth);
	}
	public void setPlainColor(int color){
		primaryColor=color;
		effectType=0;
	}
	public void setShadowColors(int color, int color2){
		primaryColor=color;
		secondaryColor=color2;
		effectType=1;
	}
	public void setBitmap(Bitmap btm){
		// Also records the bitmap size for getContentWidth; a null bitmap keeps the old size
		// values.
		if(btm!=null){
			bitmap=btm;
			bitmapWidth=btm.getWidth();
			bitmapHeight=btm.getHeight();
		}else{
			bitmap=null;
		}
	}
	@Override
	public void setWidth(int width){
		// An explicit width ends auto width for later text and font changes.
		autoWidth=false;
		applyWidth(width);
	}
	public String getText(){
		return text;
	}
	@Override
	public int getHeight(){
		// Reports the scaled height, e.g. height 40 at scale 1.5 gives 60; the stored height stays
		// unscaled.
		return scaleFactor==1.0?height:(int)(scaleFactor*height);
	}
	public long releaseResources(){
		// Returns the value from setTimestamp and releases nothing.
		return timestamp;
	}
	@Override
	public void release(){
		// Clears the text and the alternate image after the base release; the bitmap is kept.
		super.release();
		imageAlt=null;
		text=null;
	}
	public void setTextAlign(int textAlign){
		this.textAlign=textAlign;
	}
	public void setBitmapAlign(int bitmapAlign){
		this.bitmapAlign=bitmapAlign;
	}
	@Override
	public int getWidth(){
		return scaleFactor==1.0?width:(int)(scaleFactor*width);
	}
}
