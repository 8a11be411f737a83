/*
 * Shows a player detail dialog centred on the design screen, built in one of two ways: by a mode,
 * with the local player data as hero info, or from a given hero info for display only. The way
 * chosen picks the HeroDetailDialog constructor and its placement, and a hidden PlayerInfoPanel2
 * is placed to its right. The static show methods attach a matching listener and then show the
 * dialog. Dismissing tears both child panels down before the dialog itself.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class BallHeroInfoDialog extends TipPanel {

	private BallHero ballHero;
	/** 模式*/
	private byte mode;
	/**
	 * True when built by mode; setup reads it to choose the detail panel's constructor and layout.
	 */
	private boolean byMode;
	
	private ArmyDetail heroInfo;

	private HeroDetailDialog ballPanel;
	private PlayerInfoPanel2 heroPanel;

	/**
	 * 直接对球员进行操作的构造方法
	 */
	public BallHeroInfoDialog(BallHero ballHero, byte mode) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 538, 435);
		this.mode = mode;
		this.heroInfo = PlayerData.getInstance();
		this.byMode = true;
		setup(ballHero);
	}

	/**
	 * 只需要显示效果的构造方法
	 */
	public BallHeroInfoDialog(BallHero ballHero, ArmyDetail heroInfo) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 538, 435);
		this.mode = 0;
		this.heroInfo = heroInfo;
		this.byMode = false;
		setup(ballHero);
	}

	public static BallHeroInfoDialog showByMode(BallHero ballHero, byte mode) {
		BallHeroInfoDialog ballHeroEffectInfoDialog = new BallHeroInfoDialog(ballHero, mode);
		ballHeroEffectInfoDialog.setListener(new ModeListener());
		ballHeroEffectInfoDialog.show();
		return ballHeroEffectInfoDialog;
	}

	public static final BallHeroInfoDialog showByHero(BallHero ballHero, ArmyDetail heroInfo) {
		BallHeroInfoDialog ballHeroEffectInfoDialog = new BallHeroInfoDialog(ballHero, heroInfo);
		ballHeroEffectInfoDialog.setListener(new HeroListener());
		ballHeroEffectInfoDialog.show();
		return ballHeroEffectInfoDialog;
	}

	/**
	 * Keeps the dialog hidden until show(). It must run after mode and hero info are set, because
	 * both feed the detail panel.
	 */
	private void setup(BallHero ballHero) {
		setAnchorFlags(3);
		setVisible(false);
		this.ballHero = ballHero;
		if (isByMode()) {
			ballPanel = new HeroDetailDialog(this.mode);
		} else {
			ballPanel = new HeroDetailDialog(this.heroInfo);
		}
		if (ballPanel == null) {
			throw new NullPointerException("异常。BallHeroInforEffectDialog.java -- > init()。");
		}
		ballPanel.setBallHero(this.ballHero);
		ballPanel.setListener(new HeroDialogDismissListener(this));
		if (isByMode()) {
			ballPanel.setPosition(0, getHeight() >> 1);
			ballPanel.setAnchorFlags(6);
		} else {
			ballPanel.setPosition(0, 0);
			ballPanel.setAnchorFlags(20);
		}
		addChild(ballPanel);

		heroPanel = new PlayerInfoPanel2();
		heroPanel.setVisible(false);
		heroPanel.setPlayer(ballHero);
		// Its x is the detail panel's width, so the detail panel must exist before this line.
		heroPanel.setPosition(ballPanel.getWidth(), getHeight() >> 1);
		heroPanel.setAnchorFlags(6);
		addChild(heroPanel);
	}

	private boolean isByMode() {
		return byMode;
	}

	public BallHero getHero() {
		return ballHero;
	}

	/**
	 * A null hero is ignored and the current one is kept; otherwise each child panel that still
	 * exists is updated.
	 */
	public void setHero(BallHero ballHero) {
		if (ballHero != null) {
			this.ballHero = ballHero;
			if (ballPanel != null) 	
				ballPanel.setBallHero(this.ballHero);
			if (heroPanel != null)	
				heroPanel.setPlayer(this.ballHero);
		}
	}

	public HeroDetailDialog getBallPanel() {
		return ballPanel;
	}

	@Override
	public void release() {
		super.release();
		ballPanel = null;
		heroPanel = null;
		ballHero = null;
		heroInfo = null;
	}

	@Override
	public void dismiss() {
		if (ballPanel != null) {
			ballPanel.dismiss();
			ballPanel = null;
		}
		if (heroPanel != null) {
			heroPanel.dismiss();
			heroPanel = null;
		}
		super.dismiss();
	}

}
