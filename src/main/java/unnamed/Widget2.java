package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * A user-interface element
 */
public abstract class Widget2 {
	protected int originX;
	protected int originY;
	protected int width;
	protected int height;

	protected Widget2 sibling;

	/* Rendering helpers */
	private Bitmap[] frames;
	private Bitmap[] framesAlt;
	private boolean dirtyFrames;
	private Bitmap frameA;
	private Bitmap frameB;
	private int[] tintA;
	private int[] tintB;
	private boolean dirtyTints;
	private byte cacheType;
	private int cacheParamA;
	private int cacheParamB;
	private int cacheParamC;
	private BorderDrawer drawCache;
	private String tag;
	protected boolean drawBorder=true;
	protected boolean drawOutline=false;
	protected int outlineColor=0xffff0000;
	protected boolean showId=false;
	protected int idColor=0xffcccccc;
	
	protected boolean drawShadow=false;
	protected  int  shadowColor=0xffff0000;
	
	private boolean drawFocus=false;
	private int  focusColor=0xffffff00;
	
	

	/* Graphical resources */
	protected Bitmap image;
	protected Bitmap imageAlt;
	protected int rotation;

	/* Bounding rectangle (absolute screen coordinates) */
	
	protected Rect bounds;
	protected Rect clipArea;
	private Rect clipRect;

	/* Input */
	protected Panel parent;
	protected ItemClickListener2 listener;
	protected boolean holding;
	protected boolean pressed,touchedDown,clicked, released, hovered,finished;
	protected boolean inView = true;

	/* State */
	protected boolean solid=true;
	protected boolean drawAfter=true;
	protected boolean useAltFrames=false;
	protected boolean shown=true;
	protected boolean visible=true;
	protected boolean touchable=true;
	/** False: a press does not switch to the pushed frames (the owner marks its selection itself). */
	protected boolean selectable=true;
	protected boolean flashing=false;
	protected boolean rotating = false;
	protected boolean canMove = true;
	protected boolean canDraw = true;

	public boolean isCanMove() {
		return canMove;
	}
	
	public boolean isCanDraw() {
		return canDraw;
	}
	public boolean isShown() {
		return shown;
	}
	public  boolean isTouchable(){
		return touchable;
	}
	public boolean isFlashing(){
		return flashing;
	}
	public boolean isVisible(){
		return visible;
	}
	private boolean dirty;
	protected int touchLeft, touchTop;
	protected int touchRight, touchBottom;
	protected int hitPadX, hitPadY;
	private boolean useTint;
	private boolean playSound = true;
	/* Index (shown by the ID overlay) */
	public int getIndex() {
		return index;
	}

	protected int  index=0;


	/* Layer (for drawing order) */
	protected int layerIndex=0;
	
	/**
	 * Default anchor is bits 2 and 4, so the origin is the top-left corner. In this code bit 0
	 * centres horizontally, 2 aligns left and 3 aligns right; bit 1 centres vertically, 4 aligns
	 * top and 5 aligns bottom. For example, 3 centres on both axes and 40 puts the origin at the
	 * bottom-right corner.
	 */
	private int anchorFlags=(1<<4) | (1<<2);
	public int getRightEdge(){
		return getAnchorX() + getWidth();
	}
	public int getBottomEdge(){
		return getAnchorY() + getHeight();
	}
	/**
	 * The left edge follows from the horizontal anchor bit. Bit 2 wins over 3, and 3 wins over 0.
	 * With originX 200 and width 100, bit 3 gives 100 and bit 0 gives 150. If none of these bits
	 * is set, the result is 0.
	 */
	public int getAnchorX() {
		
		int val=0;
		if (anchorFlags>0){
			if ((anchorFlags & (1<<2))>0)val= originX;
			else if ((anchorFlags & (1<<3))>0)val= originX-getWidth();
			else if ((anchorFlags & (1<<0))>0)val= originX-(getWidth()>>1);
		}
		return val;
	}
	/**
	 * Same rule as getAnchorX, for the vertical axis: bit 4 wins over 5, and 5 wins over 1.
	 */
	public int getAnchorY() {
		int val=0;
		if (anchorFlags>0){
			if ((anchorFlags & (1<<4))>0)val= originY;
			else if ((anchorFlags & (1<<5))>0)val= originY-getHeight();
			else if ((anchorFlags & (1<<1))>0)val= originY-(getHeight()>>1);
		}
		return val;
	}
	protected int getHitLeft(){
		return getHitRect().left;
	}
	protected int getHitTop(){
		return getHitRect().top;
	}
	private  void notifyParent(){
		if (parent!=null)parent.onChildChanged();		
	}
	
	/**
	 * A new Rect is built on every call. When dirty is false, bounds grows by hitPadX and hitPadY
	 * on each side. For example, (10,20,110,70) with padding 5,5 becomes (5,15,115,75) before
	 * clipping.
	 */
	private Rect getHitRect(){		
		Rect rect=new Rect();
		if (bounds!=null){
			if (!dirty){
				rect.left=bounds.left - hitPadX;
				rect.top=bounds.top- hitPadY;
				rect.right=bounds.right + hitPadX;
				rect.bottom=bounds.bottom + hitPadY;
			}else{
				rect.left=bounds.left + touchLeft;
				rect.top   =  bounds.top + touchTop;
				rect.right  =    bounds.right + touchRight;
				rect.bottom	 =  bounds.bottom + touchBottom;		
			}
			// release nulls bounds and clipArea together, so the bounds check also guards this
			// dereference. If there is no overlap, Rect.intersect leaves the rect unchanged.
			rect.intersect(clipArea.left, clipArea.top, clipArea.right, clipArea.bottom);
		}
		return rect;
	}
	
	/**
	 * The element loops write into the arrays that were passed to setFrames, so the caller's array
	 * is emptied as well.
	 */
	private void releaseResources(){
		if (drawCache!=null){
			drawCache.release();
			drawCache=null;
		}
		frameA=null;
		frameB=null;
		tintA=null;
		tintB=null;
		tag=null;				
		if (frames!=null){
			int i=0;
			for( i=0;i<frames.length;i++){
				frames[i]=null;
			}
			frames=null;
		}
		if (framesAlt!=null){
			int i=0;
			for( i=0;i<framesAlt.length;i++){
				framesAlt[i]=null;
			}
			framesAlt=null;			
		}
	}

	/**
	 * Check whether the item is currently being pushed (but not yet released).
	 */
	public boolean isPressed() {
		return pressed;
	}

	/**
	 * Check whether the item was recently tapped.
	 */
	public boolean isClicked() {
		return clicked;
	}

	/**
	 * Check whether an item is being held by the user at the moment.
	 */
	public boolean isHovered() {
		return hovered;
	}

	/**
	 * Check whether the item was recently released.
	 */
	public boolean isReleased() {
		return released;
	}

	/**
	 * Check whether the item was recently finished.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Clip the canvas to the item's bounds while it is in view.
	 */
	public void clipToBounds(Canvas g) {
		if (inView) {
			GraphicsUtil.setClip(g, bounds.left, bounds.top, bounds.width(), bounds.height());
		}
	}


	/**
	 * With a parent, clipArea becomes the parent's own bounds object. The parent must therefore be
	 * updated first, or the child clips against last frame's rectangle.
	 */
	protected void updateBounds() {

		if (parent != null) {
			bounds.left = getScreenX();
			bounds.top = getScreenY();
			bounds.right=getScreenX()+ getWidth();
			bounds.bottom=getScreenY()+ getHeight();
			clipArea=parent.bounds;
		}else {
			bounds.left = getScreenX();
			bounds.top = getScreenY();
			bounds.right=getScreenX()+ getWidth();
			bounds.bottom=getScreenY()+ getHeight();
			// A root uses the rect given to setClip by reference. Without one, the root is reset
			// to the full design area.
			if (clipRect!=null){
				clipArea=clipRect;
			}else{
				clipArea.left=0;
				clipArea.top=0;
				clipArea.right=GameActivity.getDesignWidth();
				clipArea.bottom=GameActivity.getDesignHeight();
			}
		}		
		// Rect.intersect clips bounds in place, so after this bounds holds only the visible part
		// of the widget. If there is no overlap, bounds stays unclipped and inView becomes false.
		int cl=clipArea.left;
		int ct=clipArea.top;
		int cr=clipArea.right;
		int cb=clipArea.bottom;
		if (parent!=null){
			// A child of an out-of-view parent is out of view even if it overlaps the clip area.
			if (parent.inView!=true){
				inView=false;
			}else{
				if (bounds.intersect(cl, ct, cr, cb)==false)inView=false;
				else inView=true;
			}
		
		}else
		{
			if (bounds.intersect(cl, ct, cr, cb)==false)inView=false;
			else inView=true;
		}
	}

	/**
	 * Get the item's bounds on screen.
	 */

	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Get the area the item is clipped to.
	 */

	public Rect getClipArea() {
		return clipArea;
	}


	/**
	 * Update the state of the item.
	 */
	public void update() {
		// inView is only refreshed here while the widget is already in view. drawAll recomputes it
		// on every call.
		resetState();
		finished = false;
		if (shown && inView) {			
			updateBounds();
		}

	}

	protected void resetState() {
		pressed = false;
		clicked = false;
		touchedDown = false;
		hovered = false;
		released = false;
		// Clearing the per-frame flags also drops the pressed-state frames.
		this.setAltFrames(false);
	}

	/**
	 * Add a single image to the panel (overwrites any previous image).
	 */
	public void setImage(Bitmap i) {
		image = i;
	}

	/**
	 * Add a set of images to the panel (overwrites any previous image).
	 * @param i1 the default image to display
	 * @param i2 the image to display when the item is being pushed
	 */
	public void setImages(Bitmap i1, Bitmap i2) {
		setImage(i1);
		if (i2 != null) imageAlt = i2;
		else imageAlt = null;
	}

	/**
	 * Add a listener to this item (overwrites any previous listener).
	 */
	public void setListener(ItemClickListener2 k) {
		listener = k;
	}

	/**
	 * Assign a new parent panel.
	 */
	protected void setParent(Panel newParent) {
		parent = newParent;
	}

	/**
	 * Assign a new width.
	 */
	public void setWidth(int w) {
		width = w;
		notifyParent();
	}

	/**
	 * Add an optional overlay to the item.
	 */
	protected void onDrawOverlay(Canvas g, Paint paint) {
	}
	protected void onDrawBody(Canvas g, Paint paint) {
	}
	public void draw(Canvas g, Paint paint) {
		drawAll(g, paint);

	}

	/**
	 * Default drawing routine.
	 * Resets the graphics bounds to the current widget size. If the option
	 * to use alternate graphics is set, and those graphics exist, then they
	 * will be used, otherwise the default set is used. Any overlay is drawn
	 * after the main set of images.
	 */
	
	protected void drawAll(Canvas g, Paint paint) {
		// x, y, w and h come from the clipped bounds. The image, outline and shadow use the
		// unclipped screen position from getScreenX and getScreenY.
		updateBounds();
		if (shown&&inView) {				
		int x = bounds.left;
		int y = bounds.top;
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;
		
		if (!drawBorder){
			GraphicsUtil.setClip(g, x-2, y-2, w+4, h+4);
		}else{//drawBorder
			GraphicsUtil.setClip(g, x, y, w+1, h+1);
		}
		
			onDrawBody(g, paint);	
			// With drawAfter true, the cache is drawn beneath the image. With false, it is drawn
			// above it, at the matching check after the image.
			if (drawAfter)drawCache(g, paint);
			if (drawOutline){
				g.save();				
				int l,t,width,height;
				
				l=x-1;
				t=y-1;
				width=w+2;
				height=h+2;
				GraphicsUtil.setClip(g, l, t, width, height);
				GraphicsUtil.strokeRect(g, paint, outlineColor, getScreenX(), getScreenY(), getWidth(), getHeight());
				g.restore();
			}
			if (drawShadow){
				GraphicsUtil.drawShadowRect(g, paint, shadowColor, getScreenX(), getScreenY(), getWidth(), getHeight());
			}
			
			// The clip covers the hit rect from one pixel left and above it to two pixels right
			// and below it.
			if (drawFocus){
				int l=getHitLeft()-1;
				int t=getHitTop()-1;
				int width=getHitWidth()+3;
				int height=getHitHeight()+3;
				GraphicsUtil.setClip(g, l, t, width, height);
				GraphicsUtil.strokeRect(g, paint, focusColor, getHitLeft(), getHitTop(), getHitWidth(), getHitHeight());
			}
		

		// The pushed image is used only when useAltFrames is set and imageAlt exists. Otherwise
		// the normal image is drawn tinted, or dimmed.
		if (image != null) {
			
			if (useAltFrames) {
				if  (imageAlt != null) {
					if (rotating){
						GraphicsUtil.drawBitmapRegion(g, paint, imageAlt, 0, 0, imageAlt.getWidth(), imageAlt.getHeight(), rotation, getScreenX(), getScreenY(), 20);
					}else{
						g.drawBitmap(imageAlt, getScreenX(), getScreenY(), paint);
					}
				} else {				
					if (useTint){
						GraphicsUtil.setTinted(paint, true);
						if (rotating){
							GraphicsUtil.drawBitmapRegion(g, paint, image, 0, 0, image.getWidth(), image.getHeight(), rotation, getScreenX(), getScreenY(), 20);
						}else{
							g.drawBitmap(image, getScreenX(), getScreenY(), paint);							
						}
						GraphicsUtil.setTinted(paint, false);
					}else{
						// The result is dimmed whenever the widget is untouchable or flashing.
						GraphicsUtil.setDimmed(paint, !touchable);
						if (touchable && flashing) {	
							GraphicsUtil.setDimmed(paint, flashing);
						}
						if (rotating){
							GraphicsUtil.drawBitmapRegion(g, paint, image, 0, 0, image.getWidth(), image.getHeight(), rotation, getScreenX(), getScreenY(), 20);
						}else{
							g.drawBitmap(image, getScreenX(), getScreenY(), paint);
						}
						// The paint is shared with every other draw, so dimming and tinting are
						// switched off again right after the bitmap.
						GraphicsUtil.setDimmed(paint, false);
					}
				}
			} else{
				GraphicsUtil.setDimmed(paint, !touchable);
				if (touchable && flashing) {	
					GraphicsUtil.setDimmed(paint, flashing);
				}
				if (rotating){
					GraphicsUtil.drawBitmapRegion(g, paint, image, 0, 0, image.getWidth(), image.getHeight(), rotation, getScreenX(), getScreenY(), 20);
				}else{
					g.drawBitmap(image, getScreenX(), getScreenY(), paint);
				}									
				GraphicsUtil.setDimmed(paint, false);
			}

		}//image != null
		if (!drawAfter)drawCache(g, paint);
		if (showId){
			
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, "  ID:"+index, idColor, getScreenX()+2, getScreenY()+2, 20);
		}
		onDrawOverlay(g, paint);
		}
	}

	/**
	 * The position nests through every ancestor, minus each parent's offset. For example, a parent
	 * at 100 with offset 10 and an anchor of 30 gives 120.
	 */
	public  int  getScreenX(){
		return parent == null ? getAnchorX() :
			parent.getScreenX() + getAnchorX() - parent.getOffsetX();
	}
	public int getScreenY() {
		return parent == null ? getAnchorY() :
			parent.getScreenY() + getAnchorY() - parent.getOffsetY();
	}


	/* Mutator methods */

	/**
	 * Set whether the item takes touches (checkTouch); whether it is drawn follows setShown.
	 */
	public void setVisible(boolean s) {
		visible = s;
	}
	/**
	 * Set whether the item is solid.
	 */
	public void setSolid(boolean s) {
		solid = s;
	}
	/**
	 * Set whether the image is drawn tinted while the item is held.
	 */
	public void setUseTint(boolean b) {
		useTint = b;
	}
	/**
	 * Set whether the item is displayed.
	 */
	public void setShown(boolean s) {
		shown = s;
	}

	public void setIndex(int index) {
		this.index = index;
	}
 

	/**
	 * Codes 4 to 7 swap width and height on each call, so a second such call restores the original
	 * size. rotating is never cleared by this class.
	 */
	public  void setRotation(int r){
		rotating=true;
		rotation=r;
		switch(r){
		case 4:
		case 5:
		case 6:
		case 7:
			int	w=getWidth();
				int h=getHeight();
				
				DebugLog.log("w = "+w+" h ="+h);
				
				this.setWidth(h);
				this.setHeight(w);
				DebugLog.log("11w = "+getWidth()+" h ="+getHeight());
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Whether dragging moves this widget's content (a Panel scrolls only while this is on).
	 */
	public void setScrollEnabled(boolean canMove) {
		this.canMove = canMove;
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}

	public void setTouchable(boolean s) {
		touchable = s;

	}
	public  void setFlashing(boolean s){
		flashing=s;
	}
	public void setAnchorFlags(int i) {
		anchorFlags=i;
	}
	public void setX(int i) {
		originX =i;
		notifyParent();
	}
	
	public void setY(int i) {
		originY=i;
		notifyParent();
	}

	/**
	 * setCacheType does not pass the stored parameters to the drawer it creates, so the three
	 * cache setters must be called after it.
	 */
	public  void  setCacheParamA (int p){
		cacheParamA=p;
		if (drawCache!=null){
			drawCache.setCacheParamA(cacheParamA);
		}
	}
	protected void setAltFrames(boolean b) {
		useAltFrames=b&&selectable;
	}
	
	public void setCacheParamB(int b){
		cacheParamB=b;
		if (drawCache!=null){
			drawCache.setCacheParamB(cacheParamB);
		}
	}
	public  void setCacheParamC (int c){
		cacheParamC=c;
		if (drawCache!=null){
			drawCache.setCacheParamC(cacheParamC);
		}
	}
	/**
	 * dirtyFrames selects frameB and framesAlt in the pushed state. It is false after setFrames or
	 * setFrameA and true after setFrameAB.
	 */
	public  void setFrames( Bitmap[] bitmaps){
		frames=bitmaps;
		dirtyFrames=false;		
	}
	public  void setFrameAB(Bitmap a ,Bitmap b){		
		frameA=a;
		frameB=b;
		dirtyFrames=true;
	}
	public void setFrameA(Bitmap a) {
		frameA=a;
		dirtyFrames=false;
	}
	public void setTints(int[] tints) {
		tintA=tints;
		dirtyTints=false;
	}
	
	public void setHeight(int i) {
		height=i;
		notifyParent();
	}
	public  int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}

	/**
	 * Only a root keeps a clip rect. For a widget with a parent, this call clears it.
	 */
	public void setClip(Rect r) {
		if (parent==null) {
			clipRect=r;
			
		}
		else clipRect=null;
	}

	protected int getHitWidth() {
		Rect r=getHitRect();
		return r.width();
		
	}
	protected int getHitHeight() {
		Rect r=getHitRect();
		return r.height();
	}

	
	/**
	 * The drawer is re-bound and reloaded on every draw; only the three cache parameters are
	 * pushed to it when they are set.
	 */
	protected void drawCache(Canvas g, Paint paint){
		if (drawCache!=null){
			drawCache.bind(this);
			drawCache.setCacheType(cacheType);
			drawCache.setTag(tag);
			if (useAltFrames==false){
				drawCache.setFrame(frameA);
				drawCache.setFrames(frames);
				drawCache.setTints(tintA);			
			}else{
				if (dirtyTints)drawCache.setTints(tintB);			
				else drawCache.setTints(tintA);

				if (dirtyFrames) {
					drawCache.setFrame(frameB);
					drawCache.setFrames(framesAlt);
				}else{
					drawCache.setFrame(frameA);
					drawCache.setFrames(frames);
				}				
			}			
			drawCache.draw(g,paint);			
		}
	}

	public Panel  getParent() {
		return parent;
	}

	/**
	 * A negative layer is logged but still returned.
	 */
	public int getLayerIndex() {
		if (layerIndex<0)System.out.println("this.layerIndex < 0 ");
		return layerIndex;
	}
	
	public Panel getRoot() {
		// The top of the chain is cast to Panel, so a parentless widget that is not a Panel throws
		// ClassCastException.
		return parent != null ? parent.getRoot() : (Panel)this;
	}

	/**
	 * An in-place exchange sort in ascending layer order. It is O(n²) and not stable.
	 */
	protected void sortByLayer(ArrayList items) {
		for (int i = 0; i < items.size(); i++)
		for (int j = i; j < items.size(); j++) {
			// Slot i is read again on each pass because a swap replaces it.
			Widget2 a = (Widget2) items.get(i);
			Widget2 b = (Widget2) items.get(j);
			if (a.getLayerIndex() > b.getLayerIndex()) {
				items.set(i, b);	
				items.set(j, a);
			}
	
		}
	}
	/**
	 * bounds and clipArea become null, so updateBounds and drawAll must not run on a released
	 * widget.
	 */
	public  void release(){
		releaseResources();		
		sibling=null;
		image=null;
		clipArea=null;
		bounds=null;		
		clipRect=null;
		listener=null;
		parent=null;
		imageAlt=null;
		resetState();
	}
	
	public   Widget2() {
		bounds=new Rect();
		clipArea=new Rect();	
	}
	/**
	 * The hit rect is measured once and used by every check below.
	 */
	protected void checkTouch() {
		if (shown && inView && touchable && visible) {
			int l=getHitLeft();
			int t=getHitTop();
			int w=getHitWidth();
			int h=getHitHeight();
			
			// While held, drag, move and up are tested independently, so several can fire in one
			// call.
			if (holding) {
				
				if (TouchInput.isDragged(l, t, w, h)) {
					touchedDown = true;
					if (listener!=null)listener.onHover(this);
				}

				if (TouchInput.isMoved()) {
					released=true;
					if (listener!=null)listener.onLeave(this);
				}

				if (TouchInput.isUp()) {
					finished = true;
					this.setAltFrames(false);
					holding=false;
					released=false;					
				}
				// This check still runs in the same call after the up branch has ended the hold,
				// so one release can set both finished and clicked.
				if (TouchInput.isTappedUp(l, t, w, h)) {
					if (playSound){
						SoundManager.getInstance().play(1, 1);
					}
					clicked = true;
					finished = true;	
					if (listener!=null)listener.onPress(this);
				}else if (TouchInput.isHeld(l, t, w, h)) {
					hovered = true;
					this.setAltFrames(true);
				} else {
					hovered = false;
					this.setAltFrames(false);
				}
				// Release goes to onClick on the widget itself if it is a Panel, and otherwise to
				// the parent. It comes after the tap check, so an onClick that polls isClicked sees
				// the tap of this release.
				if (TouchInput.isUp()) {
					if (this instanceof Panel ){
						((Panel)this).onClick();
					}else if (parent !=null){
						parent.onClick();
					}else{
						DebugLog.log("张三检查下代码吧。。。。这里为空了。。。");
					}
				}

			} else {
				// A tap inside the hit rect starts the hold and switches to the pushed frames.
				if (TouchInput.isTapped(l, t, w, h)) {
					holding = true;
					pressed=true;
					released = false;
					if (listener!=null)listener.onRelease(this);
					this.setAltFrames(true);
				}
			}
		}
	}

	/**
	 * -1 removes the drawer. Any other value replaces it with a new one.
	 */
	public  void setCacheType(byte t){
		cacheType=t;		
		if (cacheType==-1){
			drawCache=null;
		}else{			
			drawCache=BorderDrawer.create();
		}
	}
	/**
	 * Clearing dirty selects the padded branch of getHitRect.
	 */
	public void setHitPadding(int i, int j) {
		hitPadX = i;
		hitPadY = j;
		dirty = false;		
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setPosition(int x ,int y){
		setX(x);
		setY(y);
	}
	public void setOutlineColor(int color) {
		drawOutline=true;
		outlineColor=color;
	}
	public void setDrawOutline(boolean draw) {
		drawOutline=draw;		
	}
	public void setShadowColor(int  color) {
		drawShadow=true;
		shadowColor=color;		
	}
	public void setCacheOffsets(int i, int j) {
		setCacheParamB(i);
		setCacheParamC(j);
	}
	public void setPlaySound(boolean b){
		this.playSound = b;
	}
	/**
	 * Sets the drawing layer; a parent draws higher layers later (on top).
	 */
	public void setLayerIndex(int layer) {
		layerIndex = layer;
		notifyParent();
	}
	/**
	 * False selects the padded hit rect (bounds grown by the hit padding), true the rect offset
	 * by the touch margins.
	 */
	public void setDirty(boolean d) {
		dirty = d;
	}
	public void setFocusColor(int  color) {
		drawFocus=true;
		focusColor=color;		
	}
	/**
	 * Switches the focus outline (drawn around the hit rect in the focus colour) on or off.
	 */
	public void setFocused(boolean focused) {
		drawFocus=focused;
	}
	public boolean isFocused() {
		return drawFocus;
	}
}
