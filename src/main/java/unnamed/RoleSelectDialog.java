/*
 * A centred pop-up that lays item cards out in a row, keeps one of them highlighted, and acts on
 * the highlighted item when it is confirmed. setItems rebuilds the cards and places the highlight;
 * update, called per frame, checks back, then confirm, then card clicks, and handles at most one
 * of them per call. selectedIndex is the chosen card and lastSelected the card drawn in state 1,
 * so each change resets the old card before marking the new one.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class RoleSelectDialog extends TipPanel {
   private Panel listPanel;
   private List items;
   private ItemInfoPanel[] cards;
   private TextLabel confirmButton;
   private TextLabel backButton;
   private byte selectedIndex;
   private byte lastSelected;
   /**
    * Main UI scene fetched at construction; the back button clears its reference to this dialog.
    */
   MainUiScene controller;

   public RoleSelectDialog() {
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, 320);
      Bitmap titleBitmap = ResourceCache.getUiBitmap(59);
      this.setAnchorFlags(3);
      this.setCacheType((byte)41);
      this.setFrames(new Bitmap[]{titleBitmap, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});
      this.setVisible(false);
      // Back button sits at the right edge, vertically centred on the title bitmap.
      this.backButton = new TextLabel(this.getWidth() - 2, titleBitmap.getHeight() >> 1);
      this.backButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
      this.backButton.setAnchorFlags(10);
      this.addChild(this.backButton);
      this.setTitle("");
      this.listPanel = new Panel(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth(), 182);
      this.listPanel.setAnchorFlags(3);
      this.addChild(this.listPanel);
      this.confirmButton = new TextLabel(this.getWidth() >> 1, this.getHeight() - 10);
      this.confirmButton.setAnchorFlags(33);
      this.confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
      this.confirmButton.setText("");
      this.addChild(this.confirmButton);
      this.controller = (MainUiScene)SceneManager.getInstance().getScene((byte)2);
   }

   public void setItems(List items) {
      this.items = items;
      if(this.listPanel != null) {
         this.listPanel.clearChildren();
      }

      this.cards = new ItemInfoPanel[items.size()];
      int i = 0;

      for(int count = this.cards.length; i < count; ++i) {
         this.cards[i] = new ItemInfoPanel((Item2)items.get(i));
         // Cards are spaced by their own width plus 25, starting at x 40; with a width of 80, card
         // 2 sits at (80 + 25) * 2 + 40 = 250.
         this.cards[i].setPosition((this.cards[i].getWidth()+25) * i + 40, this.listPanel.getHeight() >> 1);
         this.cards[i].setAnchorFlags(6);
         this.cards[i].setState((byte)0);
         this.listPanel.addChild((Panel)this.cards[i]);
      }

      // An empty list selects nothing; a shorter one starts again at its first card.
      if (this.cards.length == 0) {
         return;
      }
      if (this.selectedIndex >= this.cards.length) {
         this.selectedIndex = 0;
         this.lastSelected = 0;
      }
      // Every new card starts in state 0, so this marks only the selected one, and lastSelected
      // then matches it for the next click.
      this.cards[this.lastSelected].setState((byte)0);
      this.cards[this.selectedIndex].setState((byte)1);
      this.lastSelected = this.selectedIndex;
   }

   @Override
   public void update() {
      super.update();
      // Back wins over every other click and clears the controller's reference before dismissing.
      if (this.backButton != null && this.backButton.isClicked()) {
         this.controller.setRoleDialog((RoleSelectDialog)null);
         this.dismiss();
      } else {
         if (this.confirmButton != null && this.confirmButton.isClicked()) {
            if (this.items != null && !this.items.isEmpty()) {
               // An item with a count of zero or less opens a message box whose positive button
               // carries the item id; otherwise the id becomes the input target and message 8 is
               // sent.
               if(((Item2)this.items.get(selectedIndex)).getCount()<=0){
                  MessageBox messageBox = new MessageBox();
                  messageBox.setTitle("");
                  final int itemIndex=((Item2)this.items.get(selectedIndex)).getId();
                  messageBox.setPositiveButton("", new ConfirmListener2(this,itemIndex));
                  messageBox.show();
               }else{
                  InputController.getInstance().setTargetId(((Item2)this.items.get(this.selectedIndex)).getId());
                  ConnectionManager.getInstance().sendMessageWithData((byte)8, (byte)8, (byte)71);
               }
            }
         } else if (this.cards != null) {
            for(int i = 0; i < this.cards.length; ++i) {
               if (this.cards[i] != null && this.cards[i].isClicked()) {
                  // Only the first clicked card is taken; the return skips the rest.
                  this.selectedIndex = (byte)i;
                  this.cards[this.lastSelected].setState((byte)0);
                  this.cards[this.selectedIndex].setState((byte)1);
                  this.lastSelected = this.selectedIndex;
                  return;
               }
            }

            return;
         }
      }

   }

   @Override
   public void release() {
      // The card slots are nulled but the array is kept, and the list handed to setItems is
      // cleared, so its caller sees it empty too.
      super.release();
      this.backButton = null;
      int i;
      if(this.cards != null) {
         for(i = 0; i < this.cards.length; ++i) {
            this.cards[i] = null;
         }
      }

      this.confirmButton = null;
      if(this.items != null) {
         this.items.clear();
         this.items = null;
      }

      this.listPanel = null;
      this.controller = null;
   }
}
