/*
 * Holds one item's kind byte together with its Model and SpriteInfo, which the setters fill and
 * release frees together.
 */
package unnamed;

/**
 * 道具资源持有者，保存模型和动画
 */
public class ItemHolder {

	// 资源类型
	private byte kind;
	// 模型
	private Model model;
	// 动画
	private SpriteInfo view;
	
	/**
	 * 返回当前加载资源类型
	 */
	public byte getKind() {
		return kind;
	}
	
	/**
	 * 设置当前道具的类型
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}
	
	/**
	 * 注入模型
	 */
	public void setModel(Model model) {
		this.model = model;
	}
	
	/**
	 * 注入动画
	 */
	public void setView(SpriteInfo view) {
		this.view = view;
	}
	
	/**
	 * 返回模型
	 */
	public Model getModel() {
		return model;
	}
	
	/**
	 * 返回动画
	 */
	public SpriteInfo getView() {
		return view;
	}

	/**
	 * 释放自身所有
	 */
	public void release(){
		// The model is released and the view reset, then both are nulled, so a second call does
		// nothing; kind is kept.
		if(model != null)
		{
			model.release();
			model = null;
		}
		if(view != null)
		{
			view.reset();
			view = null;
		}
	}
}
