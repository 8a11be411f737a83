/*
 * Lays out text into positioned pieces and animated faces, then draws them and reacts to touches.
 * parseText has splitLines cut the input into one RichText per '\r'-terminated segment. It then
 * wraps each segment at the row width, filling that segment's parallel lists: lines, rects and
 * baseRects for text, and animations, animationRects and baseAnimationRects for "#n$" face codes
 * with n from 0 to 31. offset moves the live rects relative to the base copies, draw paints both
 * kinds of item, and updateHit turns touches on text rects into listener callbacks. replaceFaces
 * instead turns face codes into text through the faces table. release nulls every list.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class RichText{
	
	/**
	 * Loaded once when the class is initialized; replaceFaces looks entries up by the boxed parsed
	 * index and skips the lookup when this is null.
	 */
	public static HashMap faces = DataLoader.loadExpressions("data/phiztostring.rui");
	
	private int maxWidth;
	private String text;
	private TextStyle2 font;
	/**
	 * Red is the default until setColor or setColors runs; splitLines sets each segment to white.
	 */
	private int color = 0xffff0000;
	private int strokeColor, highlightStrokeColor;
	private int highlightColor = 0xffff0000;
	private Paint paint;
	private TextLabel2 host;
	/**
	 * useStrokeColor selects outlined drawing; useHighlightColor only matters while animated is
	 * true, which a tap sets in updateHit.
	 */
	private boolean useStrokeColor = false;
	private boolean useHighlightColor = false;
	private boolean animated = false;
	private boolean enabled = false;
	private boolean selected, hoverOut, hoverIn;
	private boolean dragged;
	private boolean highlighted;
	private ActionListener6 listener;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * True once setEnabled(true) made this text tappable in its host label.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/** 以 '\r' 为结束符把文本拆成多个 RichText */
	private static Vector splitLines(String _in, TextStyle2 _font, TextLabel2 _host, int _rowWeight) {
		// Only characters before a '\r' become a segment, so text after the last '\r' is not kept:
		// "ab\rcd" yields the single segment "ab", and input without any '\r' yields none.
		// Consecutive '\r' produce empty segments.
		Vector v = new Vector();
		char[] chars = _in.toCharArray();
		String _out = "";
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\r') {
				RichText _l = new RichText(_font, _host);
				_l.setText(_out);
				_l.setMaxWidth(_rowWeight);
				_l.setColor(0xffffffff);
				v.add(_l);
				_out = "";
			} else {
				_out += chars[i];
			}
		}
		return v;
	}
	
	/** 行list */
	private ArrayList rects = new ArrayList(), baseRects = new ArrayList(), lines = new ArrayList(),
			animations = new ArrayList(), animationRects = new ArrayList(), baseAnimationRects = new ArrayList();
	/**
	 * Piece i of lines pairs with index i of rects and baseRects; rects are moved by offset while
	 * baseRects keep the parsed layout coordinates.
	 */
	public ArrayList getLines() {
		return lines;
	}
	
	public RichText(TextStyle2 _font, TextLabel2 _host) {
		font = _font;
		color = 0xffff0000;//默认颜色红色
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		host = _host;
	}
	
	public void setColor(int _color) {
		color = _color;
		// Clears both flags, so a stroke color must be set again after this call to keep outlines.
		useStrokeColor = false;
		useHighlightColor = false;
	}
	
	public void setColors(int _color, int _highlightColor) {
		color = _color;
		highlightColor = _highlightColor;
		useStrokeColor = false;
		// highlightColor is only used while a tap has set animated.
		useHighlightColor = true;
	}
	
	public static final int getMaxWidth(RichText[] r) {
		int w = 0;
		if (r == null) {
			return w;
		}
		for (int i = 0; i < r.length; i++) {
			// getSize reports the rightmost edge, so the result includes any x position or offset,
			// not only the text's span; a null array gives 0.
			if (w <= r[i].getSize()[0]) {
				w = r[i].getSize()[0];
			}
		}
		return w;
	}
	
	public static int getMaxHeight(RichText[] r) {
		int h = 0;
		if (r == null) {
			return h;
		}
		for (int i = 0; i < r.length; i++) {
			if (h <= r[i].getSize()[1]) {
				h = r[i].getSize()[1];
			}
		}
		return h;
	}
	
	/**
	 * Each offset is taken from the parsed base layout, so calling this twice with the same values
	 * does not move the text further.
	 */
	public static final void offsetAll(RichText[] r, int dx, int dy) {
		if (r != null) {
			for (int i = 0; i < r.length; i++) {
				r[i].offset(dx, dy);
			}
		}
	}
	
	/** 
	 * 把文本解析成若干 RichText，"#索引$" 形式的表情转为动画。
	 * @param _in 以 '\r' 分段的文本
	 * @param _font
	 * @param _rowWeight 行宽
	 * @param _rowHeight 行间距
	 * @param _host
	 * @return
	 */
	public static final RichText[] parseText(String _in, TextStyle2 _font, int _rowWeight, int _rowHeight, TextLabel2 _host) {
		// Null input or font returns null, not an empty array.
		if (_in == null || _font == null) {
			return null;
		}
		DebugLog.logIf(" _in = " + _in, false);
		int i;
		RichText[] r;
		RichText[] c = new RichText[0];
		Vector lines = splitLines(_in, _font, _host, _rowHeight);
		DebugLog.logIf("out.size = " + lines.size(), false);
		// 当前分段宽度、行索引、横坐标、纵坐标
		int partWidth = 0, rowIndex = 0, x = 0, y = 0;
		for (int stf = 0; stf < lines.size(); stf++) {
			RichText f = (RichText)lines.elementAt(stf);
			ArrayList _l1 = f.getLines(), _l2 = f.getRects(), _l3 = f.getBaseRects(), _l4= f.getFaces(), _l5 = f.getAnimations(), _l6 = f.getAnimationRects();
			String line = f.getText();// 获取待处理的字符串
			TextStyle2 _font1 = f.getFont();// 字体
			// Decided per segment: a segment without any valid face code takes the simpler
			// wrapping branch.
			boolean hasFace = containsFace(line);
			int _strlength = line.length();/// 总字符串长度
			DebugLog.logIf("是否含有表情字符："+hasFace + ",_str = " + line + "_strLength:" + _strlength, false);
			int partStr = 0;// 分段起始索引
			boolean isMeetFace = false;// 是否遇到表情起始字符
			int startFaceIndex = 0;/// 表情字符起始索引
			for (i = 0; i < _strlength; i++) {// 处理字符串
				char _char = line.charAt(i);// 当前处理的字符
				// partWidth is the width of the pending text from partStr through i; after a wrap
				// it restarts at the current character's width, because that character begins the
				// new row.
				partWidth += _font1.measureChar(_char);// 累计字符宽度
				if (!hasFace) {
					// Example: row width 100, x at 0 and 12 px characters; the ninth character
					// makes partWidth 108, so the first eight are flushed and the ninth begins the
					// next row, which is lineHeight + rowHeight lower.
					if (_char == '\n' || x + partWidth > _rowWeight) {//判断换行回车或者超过行宽
						String ss = line.substring(partStr, i);
						_l1.add(ss);
						DebugLog.logIf(i + ",ss = " + ss, false);
						Rect rect = new Rect(x, y, x + _font1.measureText(ss), y + _font1.getLineHeight());
						_l2.add(rect);
						_l3.add(new Rect(rect));// 基本的原始坐标数据
						if (_char == '\n') {
							partStr = i + 1;// i+1 跳过换行符
						} else {
							partStr = i;
						}
						partWidth = _font1.measureChar(_char);
						rowIndex++;
						y += _font1.getLineHeight() + _rowHeight;
						// **** 换行后从零计列
						x = 0;
					}
				} else {
					if (_char == '#'){
						// When the row has room, the text before '#' becomes its own piece and x
						// moves past it, so a face can follow on the same row; otherwise that text
						// is flushed and the code starts a new row.
						if (_char != '\n' && x + partWidth <= _rowWeight){//遇到#，且行宽够用的情况
							String ss = line.substring(partStr, i);// #之前的文字部分
							_l1.add(ss);// 用于显示
							partWidth = _font1.measureText(ss);
							Rect rect = new Rect(x, y, x + partWidth, y + _font1.getLineHeight());
							_l2.add(rect);
							_l3.add(new Rect(rect));// 基本的原始坐标数据
							x = x + partWidth;
							isMeetFace = true;
							startFaceIndex = i;
							partStr = i;
						} else {// 行宽不够，换行
							String ss = line.substring(partStr, i);
							_l1.add(ss);// 用于显示
							Rect rect = new Rect(x, y, x + _font1.measureText(ss), y + _font1.getLineHeight());
							_l2.add(rect);
							_l3.add(new Rect(rect));// 基本的原始坐标数据
							partStr = _char == '\n' ? i + 1 : i;
							partWidth = _font1.measureChar(_char);
							rowIndex++;
							y += _font1.getLineHeight() + _rowHeight;
							isMeetFace = true;
							startFaceIndex = i;
							x = 0;
						}
					}
					if (_char == '$'){
						// Only a '$' after a '#' in this segment is parsed; e.g. "#5$" gives 5,
						// "#12$" gives 12, and "#40$" or "#123$" gives -1.
						int vip = isMeetFace ? parseAnimIndex(line,startFaceIndex,i) : -1;
						//只有当表情符合语法和值域的时候，表情才会显示。
						DebugLog.logIf("@@@@@@@装载表情索引："+vip+"\nstartFaceIndex = "+startFaceIndex+"\nendFaceIndex = "+i+"\n_str = " + line, false);
						if (vip >= 0) {
							DebugLog.logIf("@@@@@@@增加动画表情到vtSpr中："+vip, false);
							// Every face uses the same animation set; the parsed index only picks
							// its action.
							Animator an = new Animator(ResourceCache.getPhizAnimation("0"));
							an.setAction(vip);
							an.setLoopCount(-1);
							an.play();
							_l4.add(an);
							DebugLog.logIf("@@@@@@@动画添加成功@："+vip, false);
							int facew = an.getWidth();
							int drawW = an.getWidth();
							int faceh = an.getHeight();
							an.getOffsetX();
							an.getOffsetY();
							// A face that would pass the row width moves to a new row at x 0;
							// drawW equals facew in both branches.
							if (x + facew > _rowWeight) {// 行尾,换到下一行绘制表情。
								x = 0;
								rowIndex++;
								y += _font1.getLineHeight() + _rowHeight;
							} else {
								drawW = facew;
							}
							DebugLog.logIf("@@@@@@@开始计算区域@："+vip, false);
							Rect rect = new Rect(x, y, x + drawW, y + faceh);
							_l5.add(rect);
							_l6.add(new Rect(rect));
							DebugLog.logIf("@@@@@@@计算区域计算完毕@："+vip, false);
							// The pending text restarts after '$', so the code characters are
							// never drawn as text.
							partWidth = 0;
							x += drawW;
							partStr = i + 1;
						} else if (_char == '\n' || x + partWidth > _rowWeight) {// 表情不合法，按普通文字换行
							String ss = line.substring(partStr, i);
							_l1.add(ss);// 用于显示
							Rect rect = new Rect(x, y, x + _font1.measureText(ss), y + _font1.getLineHeight());
							_l2.add(rect);
							_l3.add(new Rect(rect));// 基本的原始坐标数据
							if (_char == '\n') 
								partStr = i + 1;
							else partStr = i;
							partWidth = _font1.measureChar(_char);
							y += _font1.getLineHeight() + _rowHeight;
							rowIndex++;
							x = 0;
						}
						isMeetFace = false;//重置标识
						startFaceIndex = 0;
					} else {
						if (startFaceIndex != 0) {
							DebugLog.logIf(i + ":未找到结束："+ _char, false);
						}
						DebugLog.logIf("@@@@@@@有表情@：isMeetFace ："+isMeetFace, false);
						// While a face code is still open (at most two characters past '#'),
						// wrapping is held back so "#nn" is not split across rows.
						if ((!isMeetFace || i - startFaceIndex > 2) && (_char == '\n' || x + partWidth > _rowWeight)) {// 正常的文字部分
							String ss = line.substring(partStr, i);// 文字部分
							_l1.add(ss);
							Rect rect = new Rect(x, y, x + _font1.measureText(ss), y + _font1.getLineHeight());
							_l2.add(rect);
							_l3.add(new Rect(rect));// 基本的原始坐标数据
							if (_char == '\n') {
								partStr = i + 1;
							} else partStr = i;
							partWidth = _font1.measureChar(_char);
							rowIndex++;
							y += _font1.getLineHeight() + _rowHeight;
							x = 0;
						}
					}
				}
			}
			// 剩余部分
			if (partStr < line.length() || partStr == 0 && line.length() == 1) {
				int strleng = line.length();
				String ss = line.substring(partStr, strleng);
				DebugLog.logIf("ssssssssssss最后区域字符串："+ss, false);
				_l1.add(ss);
				int weight = _font1.measureText(ss);
				Rect rect = new Rect(x, y, x + weight, y + _font1.getLineHeight());
				_l2.add(rect);
				_l3.add(new Rect(rect));// 基本的原始坐标数据
				partWidth = 0;
				x = x + weight;
			}
		}
		DebugLog.logIf("字符串解析完毕@@@@："+_in, false);
		// The segment objects from splitLines are returned, now holding their layout.
		r = (RichText[])lines.toArray(c);
		return r;
	}

	/**
	 * 将文本中的表情代码替换为对应文字
	 */
	public static String replaceFaces(String _in) {
		// Null or empty input gives "", and input without any valid face code is returned
		// unchanged.
		if (_in == null || "".equals(_in)) {
			return "";
		}
		if (!containsFace(_in)) {
			return _in;// 不含有表情符号
		}
		StringBuilder SB = new StringBuilder();
		int startFaceIndex = 0;// 表情起始索引
		int delIndex = -1;// 表情解析起始索引
		int partOfStartIndex = 0;
		int index = 0;
		while (index < _in.length()) {
			// 判断表情字符
			char character = _in.charAt(index);
			// Text before a '#' is appended, and the '#' becomes the start of a candidate code.
			if (character == '#') {
				if (index - partOfStartIndex> 0) {// 添加表情前的普通字符串
					SB.append(_in.substring(partOfStartIndex, index));
					partOfStartIndex = index;
					delIndex = index;
					startFaceIndex = index;
				} else {
					delIndex = index;
					startFaceIndex = index;
				}
			}
			if (character == '$') {// 最大索引31
				int vip = delIndex >= 0 ? parseAnimIndex(_in,delIndex,index) : -1;
				if (vip >= 0) {// 过滤错误格式
					partOfStartIndex = index +1;
					// Indices 16 to 31 pass parseAnimIndex but produce no text here; 0 to 15 are
					// replaced by the matching faces entry's text, if any.
					if (vip > 15) {
						DebugLog.log("不在表情范围内，可能是vip == " + vip);
					} else if (faces != null) {
						try {
							ExpressionRecord face = (ExpressionRecord)faces.get(vip);
							if (face != null) {
								SB.append(face.getText());
							}
						} catch (Exception exp) {
							DebugLog.log("表情转化字符串异常。");
						}
					}
					DebugLog.log("_STR = " + SB.toString());
				} else {
					// 表情格式错误，按普通字符串补回
					String temp = _in.substring(partOfStartIndex, index + 1);
					SB.append(temp);
					DebugLog.log("表情不合法默认成普通字符：temp = "+temp);
					partOfStartIndex = index + 1;//设置startIndex为$之后。
				}
				delIndex = -1;
			}
			index++;
		}
		// 处理最后的部分
		if (partOfStartIndex < _in.length() && partOfStartIndex != 0) {
			String ss = _in.substring(partOfStartIndex, _in.length());
			SB.append(ss);
		}
		_in = SB.toString();
		DebugLog.log("过滤后内容："+_in);
		return _in;
	}
	
	/**
	 * Returns true at the first '$' whose nearest preceding '#' encloses an index from 0 to 31.
	 */
	private static boolean containsFace(String _in) {
		if (_in == null || "".equals(_in)) {
			return false;
		}
		int index = 0;
		int delIndex = -1;
		while (index < _in.length()) {
			// 判断表情字符
			char character = _in.charAt(index);
			if (character == '#') {
				delIndex = index;
			}
			if (character == '$') {// 最大索引31
				int vip = delIndex >= 0 ? parseAnimIndex(_in,delIndex,index) : -1;
				if (vip >= 0)
					return true;
				else delIndex = -1;
			}
			index++;
		}
		return false;
	}

	/** 
	 * 解析 '#' 与 '$' 之间的动画索引，有效范围0~31。
	 * @param _in 表情codeString
	 * @param startfaceIndex 开始索引
	 * @param endFaceIndex 结束索引
	 * @return 表情索引，不合法时返回-1
	 */
	private static int parseAnimIndex(String _in,int startfaceIndex,int endFaceIndex)
	{
		if (_in == null || "".equals(_in)) {
			return -1;
		}
		
		// len is the distance from '#' to '$', so a value of 2 or 3 allows one or two characters
		// between them.
		int len = endFaceIndex - startfaceIndex;// *# 2 数字  $
		int vip = -1;
		if (len > 1 && len <= 3) {
			String dataStr = _in.substring(startfaceIndex + 1, endFaceIndex);
			if (GraphicsUtil.isNumeric(dataStr)) {
				vip = Integer.parseInt(dataStr);
				if (vip >= 0 && vip <= 31) {// 排查伪表情
					DebugLog.logIf("解析动画索引ID：" + vip, false);
				} else {
					DebugLog.logIf("符合动画规则，动画索引ID不对：" + vip, false);
					vip = -1; // 非表情或ID索引范围错误。
				}
			} else {
				DebugLog.logIf("符合动画规则，获取字符串：" + dataStr, false);
				vip = -1;
			}
		} else {
			vip = -1;
		}
		return vip;
	}
	
	/** 
	 * 返回行最大宽度和最大高度 
	 * @return int[]{w,h} 
	 */
	private int[] getSize() {
		// Returns {0, 0} once release has nulled rects; otherwise the sizes are the largest right
		// and bottom edges.
		int[] r;
		if (rects == null) {
			r = new int[]{0, 0};
		} else {
			int maxHeight = 0, maxWidth = 0;
			for (int i = 0; i < rects.size(); i++) {
				Rect rect = (Rect) rects.get(i);
				if (maxWidth < rect.right) {
					maxWidth = rect.right;
				}
				if (maxHeight < rect.bottom) {
					maxHeight = rect.bottom;
				}
			}
			/**
			 * 表情区域超出半行时多加一行的高度。
			 */
			for (int i = 0; i < animationRects.size(); i++) {
				Rect rect = (Rect) animationRects.get(i);
				// Each face whose top lies more than half a line above maxHeight adds a line; e.g.
				// with line height 20 and maxHeight 40, a face at top 40 gives 40 < 50, so
				// maxHeight becomes 60, and later faces compare against that.
				if (maxHeight < rect.top + (font.getLineHeight() >> 1)) {
					maxHeight += font.getLineHeight();
				}
			}
			r = new int[]{maxWidth, maxHeight};
		}
		return r;
	}
	
	/**
	 * Uses the host label's clip area, or the whole design screen when there is no host.
	 */
	private Rect getClipRect() {
		// 优先使用宿主容器屏幕设置
		if (host != null) {
			return host.getClipArea();
		} else {
			return new Rect(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		}
	}
	
	/**
	 * lines and rects are read by the same index; nothing is drawn after release because the null
	 * checks fail.
	 */
	public void draw(Canvas g) {
		if (lines != null && !lines.isEmpty() && rects != null && !rects.isEmpty()) {
			int i;
			for (i = 0; i < lines.size(); i++) {
				String line = (String)lines.get(i);
				Rect rect = (Rect)rects.get(i);
				if (highlighted) {
					paint.setColor(0xffffffff);
					paint.setStyle(Paint.Style.FILL);
					g.drawRect(rect, paint);
				}
				// Highlight colors apply only between a tap and its release; when not animated,
				// the highlight settings are ignored.
				if (animated) {
					if (useStrokeColor) {
						if (useHighlightColor) {
							GraphicsUtil.drawOutlinedString(g, font, line, rect.left , rect.top, highlightColor, highlightStrokeColor, 20);
						} else {
							GraphicsUtil.drawOutlinedString(g, font, line, rect.left, rect.top, color, strokeColor, 20);	
						}
					} else {
						if (useHighlightColor) {
							GraphicsUtil.drawText(g, font, line, highlightColor, rect.left, rect.top, 20);
						} else {
							GraphicsUtil.drawText(g, font, line, color, rect.left, rect.top, 20);
						}
					}
				} else {
					if (useStrokeColor) {
						GraphicsUtil.drawOutlinedString(g, font, line, rect.left, rect.top, color, strokeColor, 20);
					} else {
						GraphicsUtil.drawText(g, font, line, color, rect.left, rect.top, 20);
					}
				}
			}
		}
		if(animations != null && !animations.isEmpty() && animationRects != null && !animationRects.isEmpty()){
			int i;
			for (i =0;i<animations.size();i++) {
				// The clip is saved per face and restored afterwards, so one face's clip does not
				// narrow later drawing (Region.Op.REPLACE is refused from Android 9 on).
				g.save();
				Animator anim = (Animator)animations.get(i);
				Rect rect = (Rect)animationRects.get(i);
				if(anim != null) {// 非空判断。
					// Centers the face in its rect, 5 px higher; update runs once per draw, so the
					// animation advances with the draw rate.
					anim.setPosition(rect.left + (rect.width() >> 1), rect.top + (rect.height() >> 1) - 5);
					anim.update();
					GraphicsUtil.setClip(g, getClipRect());
					anim.draw(g, paint);
				}
				// **** 恢复原裁剪区域
				g.restore();
			}
		}
	}

	public void setText(String _text) {
		text = _text;
	}
	
	public ArrayList getRects() {
		return rects;
	}

	public void setStrokeColor(int argb) {
		strokeColor = argb;
		useStrokeColor = true;
	}
	
	public void setStrokeColors(int argb, int strokeHighlightColor) {
		strokeColor = argb;
		highlightStrokeColor = strokeHighlightColor;
		useStrokeColor = true;
	}
	
	public ArrayList getBaseRects() {
		return baseRects;
	}

	public void setMaxWidth(int rowWeight) {
		maxWidth = rowWeight;
	}

	/**
	 * Rebuilds each live rect as base plus delta, keeping its size; e.g. offset(10, 0) twice
	 * leaves text 10 px right of its parsed position.
	 */
	public void offset(int _dx, int _dy) {
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = (Rect) rects.get(i);
			Rect baseRect = (Rect)baseRects.get(i);
			rect.left = baseRect.left + _dx;
			rect.top = baseRect.top + _dy;
			rect.right = rect.left + baseRect.width();
			rect.bottom = rect.top + baseRect.height();
		}
		for (int i = 0; i < animationRects.size(); i++) {
			Rect rect = (Rect) animationRects.get(i);
			Rect baseRect = (Rect)baseAnimationRects.get(i);
			rect.left = baseRect.left + _dx;
			rect.top = baseRect.top + _dy;
			rect.right = rect.left + baseRect.width();
			rect.bottom = rect.top + baseRect.height();
		}
	}

	/**
	 * Returns the Animator list; parseText reads it as its face list.
	 */
	public ArrayList getFaces() {
		return animations;
	}

	/**
	 * Returns the live face rects, not Animators, and getAnimationRects returns their base copies;
	 * parseText relies on this mapping.
	 */
	public ArrayList getAnimations() {
		return animationRects;
	}

	public ArrayList getAnimationRects() {
		return baseAnimationRects;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public boolean isHoverIn() {
		return hoverIn;
	}

	public String getText() {
		return text;
	}

	public TextStyle2 getFont() {
		return font;
	}

	public void updateFont() {
		// Rects measured with the previous font are not recalculated.
		font = UiStyles.toAltFont(font);
	}
	
	/**
	 * Clears the touch flags, then checks only text rects in order; the first rect with a gesture
	 * wins, tested as tap-up, tap, drag, then hold.
	 */
	public void updateHit() {
		selected = false;
		hoverOut = false;
		hoverIn = false;
		dragged = false;
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = (Rect)rects.get(i);
			if (TouchInput.isTappedUp(rect.left, rect.top, rect.width(), rect.height())) {
				hoverIn = true;
				// A tap-up clears animated while a tap sets it, so highlight colors show only
				// while pressed.
				animated = false;
				if (listener != null) {
					listener.onCancelled(this);
				}
				break;
			} else if (TouchInput.isTapped(rect.left, rect.top, rect.width(), rect.height())) {
				selected = true;
				animated = true;
				if (listener != null) {
					listener.onSelected(this);
				}
				break;
			} else if (TouchInput.isDragged(rect.left, rect.top, rect.width(), rect.height())) {
				dragged = true;
				if (listener != null) {
					listener.onRemoved(this);
				}
				break;
			} else if (TouchInput.isHeld(rect.left, rect.top, rect.width(), rect.height())) {
				hoverOut = true;
				if (listener != null) {
					listener.onConfirmed(this);
				}
				break;
			}
		}
	}

	protected void resetState() {
		selected = false;
		hoverOut = false;
		hoverIn = false;
		dragged = false;
		animated = false;
	}

	/**
	 * draw checks for the nulled lists, but offset, getSize and updateHit do not.
	 */
	public void release() {
		if (rects != null) {
			rects.removeAll(rects);
			rects = null;
		}
		if (baseRects != null) {
			baseRects.removeAll(baseRects);
			baseRects = null;
		}
		if (lines != null) {
			lines.removeAll(lines);
			lines = null;
		}
		if (animations != null) {
			animations.removeAll(animations);
			animations = null;
		}
		if (animationRects != null) {
			animationRects.removeAll(animationRects);
			animationRects = null;
		}
		if (baseAnimationRects != null) {
			baseAnimationRects.removeAll(baseAnimationRects);
			baseAnimationRects = null;
		}
		listener = null;
		paint = null;
		font = null;
		text = null;
		host = null;
	}

}
