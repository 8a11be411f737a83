/*
 * Builds a dialog that shows a player's outfit. Each of the three static factories sets a player,
 * attaches a listener and shows the dialog; two of them first wrap bare Gear in a fresh BallHero.
 * setPlayer passes the player's gear to setEquipment, which builds the detail panel and a hidden
 * tip dialog only when gear is present. setEquipment hands the detail panel whatever listener2
 * holds at that moment, so a later setListener only changes listener2. dispose dismisses both
 * children and then the dialog itself, while release only drops references.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class PlayerEquipDialog extends TipPanel {

  private ItemTipDialog equipList;

  private EquipmentDetailPanel actionMenu;

  private Gear equipment;

  private BallHero player;

  private byte mode = 0;

  private RankCell listener2;


  public PlayerEquipDialog(byte mode) {
    // The dialog is 525 wide and the full design height tall, positioned at half the design width
    // and height, and hidden until show is called.
    super(GameActivity.getDesignWidth() >> 1, GameActivity
      .getDesignHeight() >> 1, 525, GameActivity.getDesignHeight());
    setAnchorFlags(3);
    setVisible(false);
    this.mode = mode;
    listener2 = null;
  }


  /**
   * Wraps the gear in a fresh, reset BallHero so it can use the same setPlayer path as a real
   * player. Adds a centre button labelled 展示 and returns null when the gear is null.
   */
  public final static PlayerEquipDialog createEquipDialog(Gear item) {
    if (item == null) {
      return null;
    }
    else {
      PlayerEquipDialog info = new PlayerEquipDialog((byte) 0);

      BallHero player = new BallHero();
      player.reset();
      player.setGear(item);
      info.setPlayer(player);
      info.getActionMenu().showCenterButton("展示");
      info.setListener(new ButtonEventHandler(info));
      info.show();

      return info;
    } // if
  }


  /**
   * Follows the same steps as createEquipDialog, but adds no centre button and attaches
   * CloseListener7 instead.
   */
  public final static PlayerEquipDialog createInfoDialog(Gear item) {
    if (item == null) {
      return null;
    }
    else {
      PlayerEquipDialog info = new PlayerEquipDialog((byte) 0);

      BallHero player = new BallHero();
      player.reset();
      player.setGear(item);
      info.setPlayer(player);
      info.setListener(new CloseListener7(info));
      info.show();

      return info;
    } // if
  }


  /**
   * Unlike the two gear factories, a null player throws here. A player without gear gets a message
   * box, and the method returns null.
   */
  public final static PlayerEquipDialog createPlayerDialog(BallHero player) {
    if (player.getGear() == null) {
      MessageBox.show("球员" + player.getTitle() + "没有时装");
      return null;
    }
    else {
      PlayerEquipDialog info = new PlayerEquipDialog((byte) 0);

      info.setPlayer(player);
      info.getActionMenu().showCenterButton("展示");
      info.setListener(new MenuActionListener3(info));
      info.show();

      return info;
    } // if
  }


  /**
   * With null equipment nothing is built and actionMenu stays null, so getActionMenu is only
   * usable when gear was present.
   */
  private void setEquipment(Gear equipment) {
    this.equipment = equipment;

    if (equipment != null) {
      actionMenu = new EquipmentDetailPanel(mode);

      actionMenu.setListener(new ForwardingClickListener(this));
      actionMenu.setCouponItem(listener2);
      actionMenu.setPosition(0, getHeight() >> 1);
      actionMenu.setAnchorFlags(6);
      actionMenu.setTitle("时装");
      actionMenu.setItemInfo(equipment);
      addChild(actionMenu);

      equipList = new ItemTipDialog();
      // The tip dialog sits at the dialog's full width and half its height, starts hidden and
      // receives the current player, which setPlayer assigns before this runs.
      equipList.setPosition(getWidth(), getHeight() >> 1);
      equipList.setItem(player);
      equipList.setVisible(false);
      equipList.setAnchorFlags(10);
      addChild(equipList);
    } // if
  }


  public EquipmentDetailPanel getActionMenu() {
    return actionMenu;
  }


  public void setListener(RankCell listener) {
    listener2 = listener;
  }


  /**
   * player must be non-null. Its gear alone decides whether the child panels are created.
   */
  public void setPlayer(BallHero player) {
    this.player = player;
    setEquipment(player.getGear());
  }


  public Gear getEquipment() {
    return equipment;
  }


  @Override
  public void release() {
    super.release();

    listener2 = null;
    equipList = null;
    actionMenu = null;
    equipment = null;
    player = null;
  }


  /**
   * Children are dismissed and nulled before the dialog itself, so a second call only dismisses
   * the dialog.
   */
  public void dispose() {
    if (actionMenu != null) {
      actionMenu.dismiss();
      actionMenu = null;
    } // if

    if (equipList != null) {
      equipList.dismiss();
      equipList = null;
    } // if

    dismiss();
  }

}
