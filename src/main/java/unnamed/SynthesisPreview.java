/*
 * Modal panel that previews a synthesis. The left panel shows the two source gears, one above the
 * other, and the right panel lays out the candidate results; draw() adds a heading, names, three
 * arrows and an expiry line on top. create() builds the panel, fills it through setEquips,
 * setItems and setExpireTime, attaches a RefreshListener2 and shows it. update() handles clicks,
 * and release() drops references and resets every gear in the item list. Slot i always shows
 * items.get(i), and both draw and update rely on that match.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class SynthesisPreview extends TipPanel {
   private TextLabel closeButton;
   private TextLabel confirmButton;
   private Panel itemPanel;
   /**
    * Becomes the caller's list; release() resets its gears and clears it.
    */
   private ArrayList items;
   private TextLabel[] itemSlots;
   private Panel leftPanel;
   private TextLabel topEquipSlot;
   private TextLabel bottomEquipSlot;
   private Gear leftEquip;
   private Gear rightEquip;
   /**
    * A negative value is shown as permanent; otherwise it is formatted as a duration.
    */
   private long expireTime;

   public SynthesisPreview() {
      // Placed at the midpoint of the design area with a size of 335 by 330.
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 335, 330);
      this.setAnchorFlags(3);
      this.setVisible(false);
      // The height of this frame image places the close button and both inner panels just below
      // the title band.
      Bitmap cm = ResourceCache.getUiBitmap(59);
      this.setCacheType((byte) 41);
      this.setFrames(new Bitmap[]{cm, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});
      this.setTitle("合成预览");
      this.closeButton = new TextLabel(this.getWidth() - 2, cm.getHeight() >> 1);
      this.closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
      this.closeButton.setAnchorFlags(10);
      this.closeButton.setIndex(1);
      this.addChild(this.closeButton);
      this.confirmButton = new TextLabel(this.getWidth() >> 1, this.getHeight() - 10);
      this.confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
      this.confirmButton.setText("合 成");
      this.confirmButton.setFont(UiStyles.FONT_SIZE_20);
      this.confirmButton.setAnchorFlags(33);
      this.confirmButton.setPlainColor(-1);
      this.addChild(this.confirmButton);
      this.leftPanel = new Panel(10, cm.getHeight() + 12, 95, 215);
      this.leftPanel.setVisible(false);
      this.leftPanel.setAnchorFlags(20);
      this.leftPanel.setCacheType((byte) 20);
      this.leftPanel.setTints(new int[]{1879048192, -16377498});
      this.leftPanel.setCacheOffsets(3, 1);
      this.leftPanel.setCacheParamA(1);
      this.addChild(this.leftPanel);
      this.itemPanel = new Panel(this.getWidth() - 10, cm.getHeight() + 10, 188, 220);
      this.itemPanel.setVisible(false);
      this.itemPanel.setAnchorFlags(24);
      this.itemPanel.setCacheType((byte) 20);
      this.itemPanel.setTints(new int[]{1879048192, -16377498});
      this.itemPanel.setCacheOffsets(3, 3);
      this.itemPanel.setCacheParamA(1);
      this.addChild(this.itemPanel);
   }

   /**
    * left and right must be non-null, because setEquips reads their icons and names, even though
    * update() checks them for null.
    */
   public static SynthesisPreview create(Gear left, Gear right, ArrayList items, long expireTime) {
      SynthesisPreview dialog = new SynthesisPreview();
      dialog.setEquips(left, right);
      dialog.setItems(items);
      dialog.setExpireTime(expireTime);
      dialog.setListener(new RefreshListener2());
      dialog.show();
      return dialog;
   }

   /**
    * Used by draw() to frame the heading above the item panel: the same image is drawn twice at
    * (x, y) with transform 0 and anchor 24, then with transform 2 and anchor 20.
    */
   private void drawBorder(Canvas canvas, Paint paint, int x, int y, Bitmap img) {
      GraphicsUtil.drawBitmapRegion(canvas, paint, img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, 24);
      GraphicsUtil.drawBitmapRegion(canvas, paint, img, 0, 0, img.getWidth(), img.getHeight(), 2, x, y, 20);
   }

   public void setExpireTime(long time) {
      this.expireTime = time;
   }

   @Override
   public void draw(Canvas canvas, Paint paint) {
      super.draw(canvas, paint);
      // Everything past super.draw depends on itemPanel, so after release() only the base panel
      // draws.
      if (this.itemPanel != null) {
         int px = this.itemPanel.getScreenX();
         int py = this.itemPanel.getScreenY();
         int panelWidth = this.itemPanel.getWidth();
         int panelHeight = this.itemPanel.getHeight();
         TextStyle2 textStyle = UiStyles.FONT_SIZE_14;
         Bitmap borderImg = ResourceCache.getUiBitmap(683);
         this.drawBorder(canvas, paint, px + (panelWidth >> 1), py + 5, borderImg);
         GraphicsUtil.drawText(canvas, textStyle, "随机合成以下其中一件", -1, px + (panelWidth >> 1), py + 5 + (borderImg.getHeight() >> 1), 3);
         int i;
         int slotX;
         int slotY;
         int slotW;
         int slotH;
         Bitmap slotImg;
         // Names come from items.get(i) for slot i, so this relies on setItems building slots in
         // list order.
         if (this.itemSlots != null) {
            textStyle = UiStyles.FONT_SIZE_14;
            slotImg = ResourceCache.getUiBitmap(684);

            for(i = 0; i < this.itemSlots.length; ++i) {
               if (this.itemSlots[i] != null) {
                  slotX = this.itemSlots[i].getScreenX();
                  slotY = this.itemSlots[i].getScreenY();
                  slotW = this.itemSlots[i].getWidth();
                  slotH = this.itemSlots[i].getHeight();
                  int textY = slotY + slotH + 4;
                  int centerX = slotX + (slotW >> 1);
                  // The strip is 74 wide and starts 37 left of the slot's centre, so it sits
                  // centred 4 pixels below the slot.
                  BorderDrawer.drawLine(canvas, paint, slotImg, 74, centerX - 37, textY);
                  // Only drawn when the slot at the same index exists; a null entry leaves that
                  // name blank.
                  Gear gear = (Gear)this.items.get(i);
                  if (gear != null) {
                     GraphicsUtil.drawText(canvas, textStyle, gear.getEquipName(), gear.getQualityColor(), centerX, textY + (slotImg.getHeight() >> 1), 3);
                  }
               }
            }
         }

         if (this.bottomEquipSlot != null) {
            slotX = this.bottomEquipSlot.getScreenX();
            slotY = this.bottomEquipSlot.getScreenY();
            slotW = this.bottomEquipSlot.getWidth();
            slotImg = ResourceCache.getUiBitmap(647);
            GraphicsUtil.drawBitmap(canvas, paint, slotImg, slotX + (slotW >> 1), slotY - 5, 33);
         }

         if (this.leftPanel != null) {
            slotX = this.leftPanel.getScreenX();
            slotY = this.leftPanel.getScreenY();
            slotW = this.leftPanel.getWidth();
            slotH = this.leftPanel.getHeight();
            int arrowX = slotX + slotW + 20;
            // The first arrow starts 45 above the panel's vertical middle and each arrow steps 45
            // down, so the three sit at middle minus 45, middle and middle plus 45, each 20 pixels
            // right of the panel.
            int arrowY = slotY + (slotH >> 1) - 45;

            for(int j = 0; j < 3; ++j) {
               GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(648), arrowX, arrowY, 3);
               arrowY += 45;
            }
         }

         String timeLabel = "时装期限：";
         // A negative expiry takes the fixed suffix; zero or more is formatted by formatDuration.
         if (this.expireTime < 0L) {
            timeLabel = String.valueOf(timeLabel) + "永久";
         } else {
            timeLabel = String.valueOf(timeLabel) + GraphicsUtil.formatDuration(this.expireTime);
         }

         // Drawn with FONT_SIZE_14 on every path, near the bottom centre of the item panel.
         GraphicsUtil.drawText(canvas, textStyle, timeLabel, -2367992, px + (panelWidth >> 1), py + this.itemPanel.getHeight() - 2, 33);
      }

   }

   /**
    * A null or empty list leaves itemSlots null, so draw and update skip the grid; every entry
    * must be a Gear, because each is cast for its icon.
    */
   public void setItems(ArrayList items) {
      this.itemPanel.clearChildren();
      this.itemSlots = null;
      this.items = items;
      if (this.items != null) {
         int size = this.items.size();
         if (size > 0) {
            this.itemSlots = new TextLabel[size];
            int x = this.itemPanel.getWidth() >> 1;
            // Slots use only two rows, at y 28 and y 115.
            int y = 28;
            // up to two items stack in one column, more alternate left and right
            if (size <= 2) {
               this.itemSlots = new TextLabel[size];

               for(int i = 0; i < size; ++i) {
                  this.itemSlots[i] = new TextLabel(x, y);
                  this.itemSlots[i].setImage(ResourceCache.getUiBitmap(34));
                  this.itemSlots[i].setBitmap(((Gear)this.items.get(i)).getIcon());
                  this.itemSlots[i].setAnchorFlags(17);
                  this.itemPanel.addChild(this.itemSlots[i]);
                  // With two items the second one drops to y 115 in the same column.
                  if (i == 0) {
                     y = 115;
                  }
               }
            } else {
               x = this.itemPanel.getWidth() >> 1;
               this.itemSlots = new TextLabel[size];

               // Even indices sit 16 left of centre and odd ones 16 right; for a width of 188 that
               // is x 78 and x 110. With three items, item 0 and item 1 sit at y 28 and item 2
               // sits at y 115 on the left.
               for(int cx = 0; cx < size; ++cx) {
                  int anchor;
                  if (cx % 2 == 0) {
                     x = (this.itemPanel.getWidth() >> 1) - 16;
                     anchor = 24;
                  } else {
                     x = (this.itemPanel.getWidth() >> 1) + 16;
                     anchor = 20;
                  }

                  this.itemSlots[cx] = new TextLabel(x, y);
                  this.itemSlots[cx].setImage(ResourceCache.getUiBitmap(34));
                  this.itemSlots[cx].setBitmap(((Gear)this.items.get(cx)).getIcon());
                  this.itemSlots[cx].setAnchorFlags(anchor);
                  this.itemPanel.addChild(this.itemSlots[cx]);
                  // From the second item on every slot uses y 115, so items after the fourth share
                  // the second row.
                  if (cx >= 1) {
                     y = 115;
                  }
               }
            }
         }
      }

   }

   /**
    * Rebuilds the left panel from the top down: the left gear's slot at y 8, its name 2 pixels
    * below that slot, the right gear's name near the bottom, and the right gear's slot just above
    * that name.
    */
   public void setEquips(Gear left, Gear right) {
      this.leftPanel.clearChildren();
      this.leftEquip = left;
      this.rightEquip = right;
      int x = this.leftPanel.getWidth() >> 1;
      int y = 8;
      this.topEquipSlot = new TextLabel(x, y);
      this.topEquipSlot.setImage(ResourceCache.getUiBitmap(34));
      this.topEquipSlot.setBitmap(left.getIcon());
      this.topEquipSlot.setAnchorFlags(17);
      this.leftPanel.addChild(this.topEquipSlot);
      y = this.topEquipSlot.getBottomEdge() + 2;
      Bitmap bg = ResourceCache.getUiBitmap(684);
      TextLabel2 nameLabel = new TextLabel2(x, y, 94, bg.getHeight());
      nameLabel.setVisible(false);
      nameLabel.setCacheType((byte) 6);
      nameLabel.setFrameA(bg);
      nameLabel.setFont(UiStyles.FONT_SIZE_14);
      nameLabel.setText(left.getEquipName());
      nameLabel.setTextColor(left.getQualityColor());
      nameLabel.setTextAlign(3);
      nameLabel.setAnchorFlags(17);
      this.leftPanel.addChild(nameLabel);
      // For the panel height of 215, the name sits at y 207.
      y = this.leftPanel.getHeight() - 8;
      nameLabel = new TextLabel2(x, y, 94, bg.getHeight());
      nameLabel.setVisible(false);
      nameLabel.setCacheType((byte) 6);
      nameLabel.setFrameA(bg);
      nameLabel.setFont(UiStyles.FONT_SIZE_14);
      nameLabel.setText(right.getEquipName());
      nameLabel.setTextColor(right.getQualityColor());
      nameLabel.setTextAlign(3);
      nameLabel.setAnchorFlags(33);
      this.leftPanel.addChild(nameLabel);
      // Places the bottom slot 2 pixels above the right name's anchor.
      y = nameLabel.getAnchorY() - 2;
      this.bottomEquipSlot = new TextLabel(x, y);
      this.bottomEquipSlot.setImage(ResourceCache.getUiBitmap(34));
      this.bottomEquipSlot.setBitmap(right.getIcon());
      this.bottomEquipSlot.setAnchorFlags(33);
      this.leftPanel.addChild(this.bottomEquipSlot);
   }

   /**
    * The else-if chain handles at most one click per update, checked in the order close, top slot,
    * bottom slot, confirm, item slots.
    */
   @Override
   public void update() {
      super.update();
      if (this.closeButton != null && this.closeButton.isClicked()) {
         this.dismiss();
      } else if (this.topEquipSlot != null && this.topEquipSlot.isClicked()) {
         if (this.leftEquip != null) {
            PlayerEquipDialog.createInfoDialog(this.leftEquip);
         } else {
            GraphicsUtil.showToast("不太科学，居然无时装");
         }
      } else if (this.bottomEquipSlot != null && this.bottomEquipSlot.isClicked()) {
         if (this.rightEquip != null) {
            PlayerEquipDialog.createInfoDialog(this.rightEquip);
         } else {
            GraphicsUtil.showToast("不太科学，居然无时装");
         }
      } else if (this.confirmButton != null && this.confirmButton.isClicked()) {
         // listener is null when the panel is built directly instead of through create(), and in
         // that case confirm only dismisses.
         if (this.listener != null) {
            this.listener.onResult(this, 100);
         }

         this.dismiss();
      } else if (this.itemSlots != null) {
         for(int i = 0; i < this.itemSlots.length; ++i) {
            if (this.itemSlots[i] != null && this.itemSlots[i].isClicked()) {
               // Opens the dialog for items.get(i) and stops at the first clicked slot.
               PlayerEquipDialog.createInfoDialog((Gear)this.items.get(i));
               break;
            }
         }
      }

   }

   /**
    * The items list was the caller's own list, so release() resets the caller's gears and empties
    * that list.
    */
   @Override
   public void release() {
      super.release();
      this.closeButton = null;
      this.confirmButton = null;
      this.leftPanel = null;
      this.itemPanel = null;
      this.topEquipSlot = null;
      this.bottomEquipSlot = null;
      this.leftEquip = null;
      this.rightEquip = null;
      int i;
      if (this.itemSlots != null) {
         for(i = 0; i < this.itemSlots.length; ++i) {
            this.itemSlots[i] = null;
         }

         this.itemSlots = null;
      }

      if (this.items != null) {
         for(i = 0; i < this.items.size(); ++i) {
            Gear item = (Gear)this.items.get(i);
            // Every entry must be a non-null Gear, since each one is reset.
            item.reset();
         }

         this.items.clear();
         this.items = null;
      }

   }
}
