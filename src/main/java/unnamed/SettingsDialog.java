/*
 * Modal dialog that toggles settings shown as check-box rows, with OK and Back buttons. Mode 1
 * edits game options: the constructor reads music, sound, hint and message flags from the user
 * session and builds rows for music and sound, and OK writes the flags to the sound manager and
 * session. Mode 2 edits a list passed to showWithBackup, which keeps a copy of each item's active
 * flag so Back can detect changes and offer to save; OK hands the list to module 54 and sends it.
 * Both item lists are static, shared by every instance, and release clears both.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsDialog extends TipPanel {
   static List settingItems;
   private static List originalItems;
   private byte mode;
   private TextLabel[] optionButtons;
   private TextLabel backButton;
   private TextLabel okButton;
   private UserSession settings;
   private boolean soundOn;
   private boolean musicOn;
   private boolean hintOn;
   private boolean messageOn;

   /**
    * Reuses the static list, which only the mode 1 constructor fills.
    */
   public static SettingsDialog show(byte mode) {
      SettingsDialog dialog = new SettingsDialog(mode);
      dialog.buildUi(settingItems);
      dialog.show();
      return dialog;
   }

   /**
    * The backup holds only the active flags, which is all the Back check compares.
    */
   public static SettingsDialog showWithBackup(byte mode, List list) {
      originalItems = copyList(list);
      SettingsDialog dialog = new SettingsDialog(mode);
      dialog.buildUi(list);
      dialog.show();
      return dialog;
   }

   public SettingsDialog(byte mode) {
      // Positioned at the centre of the design screen with a size of 390 by 420.
      super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 390, 420);
      this.mode = mode;
      this.settings = UserSession.getInstance();
      // Session flags pair up as visible for music, locked for sound, active for hints and ready
      // for messages. The OK branch of update writes them back in the same pairing.
      this.musicOn = this.settings.isVisible();
      this.soundOn = this.settings.isLocked();
      this.hintOn = this.settings.isActive();
      this.messageOn = this.settings.isReady();
      // Only mode 1 builds its own items, replacing the static list. Hints and messages get no row
      // here.
      if (mode == 1) {
         settingItems = new ArrayList();
         PlayerStat2 background = new PlayerStat2();
         background.setName("背景音乐");
         background.setActive(this.musicOn);
         settingItems.add(background);
         PlayerStat2 sound = new PlayerStat2();
         sound.setName("音效");
         sound.setActive(this.soundOn);
         settingItems.add(sound);
      }
   }

   private void buildUi(List list) {
      Bitmap[] btnImgs = new Bitmap[]{ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48), ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64)};
      this.setAnchorFlags(3);
      this.setFrames(btnImgs);
      this.setCacheType((byte)43);
      if (this.mode == 1) {
         this.setTitle("游戏设置");
      } else if (this.mode == 2) {
         this.setTitle("消息设置");
      }

      this.setVisible(false);
      this.okButton = new TextLabel(15, this.getHeight() - 15);
      this.okButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
      this.okButton.setText("确定");
      this.okButton.setAnchorFlags(36);
      this.okButton.setPlainColor(-1);
      this.okButton.setFont(UiStyles.FONT_SIZE_20);
      this.addChild(this.okButton);
      this.backButton = new TextLabel(this.getWidth() - 15, this.getHeight() - 15);
      this.backButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
      this.backButton.setText("返回");
      this.backButton.setAnchorFlags(40);
      this.backButton.setPlainColor(-1);
      this.backButton.setFont(UiStyles.FONT_SIZE_20);
      this.addChild(this.backButton);
      Bitmap scrollBar = ResourceCache.getUiBitmap(95);
      Bitmap scrollTrack = ResourceCache.getUiBitmap(157);
      Panel listPanel = new Panel(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth() - 80, this.getHeight() - 120);
      listPanel.setAnchorFlags(3);
      listPanel.setCacheType((byte)41);
      listPanel.setFrames(new Bitmap[]{null, null, scrollBar, scrollTrack, null});
      listPanel.setVisible(false);
      this.addChild(listPanel);
      // The passed list becomes the shared static one, so update and release work on the caller's
      // own objects.
      settingItems = list;
      if (list != null && list.size() != 0) {
         this.optionButtons = new TextLabel[list.size()];
         int v = 0;
         if (this.mode == 1) {
            v = 35;
         } else if (this.mode == 2) {
            v = 20;
         }

         // Rows are centred vertically. For example, panel height 300, two rows and gap 35 give
         // (300 − 2×61 + 35) >> 1 = 106 for the first row's Y, then each row adds 26 + 35. Mode 2
         // uses a gap of 20; other modes use 0.
         int startY = ((listPanel.getHeight() - list.size() * (26 + v) + v) >> 1);
         Bitmap checkBoxOff = ResourceCache.getUiBitmap(160);
         Bitmap checkBoxOn = ResourceCache.getUiBitmap(161);

         for(int i = 0; i < this.optionButtons.length; ++i) {
            Panel row = new Panel(listPanel.getWidth() >> 1, startY, listPanel.getWidth(), 26);
            row.setVisible(false);
            row.setAnchorFlags(17);
            listPanel.addChild(row);
            row.updateBounds();
            TextLabel2 nameLabel = new TextLabel2(60, row.getHeight() >> 1);
            nameLabel.setAnchorFlags(6);
            nameLabel.setText(((PlayerStat2)list.get(i)).getName(), UiStyles.FONT_SIZE_22);
            nameLabel.setTextColor(-1);
            nameLabel.setVisible(false);
            row.addChild(nameLabel);
            this.optionButtons[i] = new TextLabel(row.getWidth() - 60, row.getHeight() >> 1);
            this.optionButtons[i].setAnchorFlags(10);
            this.optionButtons[i].setImage(((PlayerStat2)list.get(i)).isActive() ? checkBoxOn : checkBoxOff);
            row.addChild(this.optionButtons[i]);
            nameLabel.setY(row.getHeight() >> 1);
            this.optionButtons[i].setY(row.getHeight() >> 1);
            startY += row.getHeight() + v;
         }
      }

   }

   /**
    * Copies keep only the active flag and have no name. Their order matches the source, which the
    * index-by-index change check relies on.
    */
   private static List copyList(List list) {
      List copy = new ArrayList();

      for(int i = 0; i < list.size(); ++i) {
         PlayerStat2 item = new PlayerStat2();
         item.setActive(((PlayerStat2)list.get(i)).isActive());
         copy.add(item);
      }

      return copy;
   }

   @Override
   public void update() {
      super.update();
      boolean unchanged;
      if (this.mode == 1) {
         if (this.backButton.isClicked()) {
            this.dismiss();
         } else {
            if (this.okButton.isClicked()) {
               // Applies the pending flags: effects and music are switched on the sound manager,
               // and music either starts with play(0, -1) or stops. Hints are hidden when hintOn
               // is false.
               SoundManager slice = SoundManager.getInstance();
               slice.setEffectsEnabled(this.soundOn);
               slice.setMusicEnabled(this.musicOn);
               if (this.musicOn) {
                  slice.play(0, -1);
               } else {
                  slice.stopMusic();
               }

               MapGame.hideHints = !this.hintOn;
               this.settings.setVisible(this.musicOn);
               this.settings.setLocked(this.soundOn);
               this.settings.setActive(this.hintOn);
               this.settings.setReady(this.messageOn);
               this.dismiss();
               return;
            }

            // Toggles change only the local flags and check images until OK; Back discards them.
            // Row 0 is music, row 1 is sound and row 2 messages, but mode 1 builds just two rows.
            // Only the first pressed row is handled per frame.
            for(int i = 0; i < this.optionButtons.length; ++i) {
               if (this.optionButtons[i].isPressed()) {
                  if (i == 0) {
                     this.musicOn = !this.musicOn;
                     this.optionButtons[i].setImage(this.musicOn ? ResourceCache.getUiBitmap(161) : ResourceCache.getUiBitmap(160));
                  } else if (i == 1) {
                     this.soundOn = !this.soundOn;
                     this.optionButtons[i].setImage(this.soundOn ? ResourceCache.getUiBitmap(161) : ResourceCache.getUiBitmap(160));
                  } else if (i == 2) {
                     this.messageOn = !this.messageOn;
                     this.optionButtons[i].setImage(this.messageOn ? ResourceCache.getUiBitmap(161) : ResourceCache.getUiBitmap(160));
                  }
                  break;
               }
            }

            return;
         }
      } else if (this.mode == 2) {
         if (this.backButton.isClicked()) {
            // Any difference in an active flag between the backup and the edited list counts as a
            // change, compared by index over the backup's size. With no backup, Back closes at
            // once.
            unchanged = true;
            if (originalItems != null && settingItems != null) {
               for(int i = 0; i < originalItems.size(); ++i) {
                  if (((PlayerStat2)originalItems.get(i)).isActive() != ((PlayerStat2)settingItems.get(i)).isActive()) {
                     unchanged = false;
                  }
               }
            }

            if (unchanged) {
               this.dismiss();
            } else {
               // A change opens a save prompt, and its two buttons are handled by listeners that
               // receive this dialog and the prompt.
               MessageBox confirm = new MessageBox();
               confirm.setMessage("设置有改动是否保存？");
               confirm.setPositiveButton("确定", new ConfirmDialogListener(this, confirm));
               confirm.setNegativeButton("取消", new DismissDialogListener(this, confirm));
               confirm.show();
            }

            return;
         }

         if (this.okButton.isClicked()) {
            // Hands the edited list to module 54, sends message (54, 3) and closes. The toggle
            // loop below still runs in the same frame.
            PushInfoListener module = (PushInfoListener)ModuleDispatcher.getInstance().getModule((byte)54);
            module.setItems(settingItems);
            ConnectionManager.getInstance().sendMessage((byte)54, (byte)3);
            this.dismiss();
         }

         if (settingItems != null) {
            for(int i = 0; i < settingItems.size(); ++i) {
               // In mode 2 the item's own flag is flipped in place, so the edit is seen by the
               // change check above.
               if (this.optionButtons[i].isClicked()) {
                  unchanged = !((PlayerStat2)settingItems.get(i)).isActive();
                  ((PlayerStat2)settingItems.get(i)).setActive(unchanged);
                  this.optionButtons[i].setImage(unchanged ? ResourceCache.getUiBitmap(161) : ResourceCache.getUiBitmap(160));
               }
            }
         }
      }

   }

   @Override
   public void release() {
      // Both static lists are emptied and nulled here, so a later mode 2 show without a new list
      // has no rows.
      super.release();
      this.settings = null;
      int i;
      if (this.optionButtons != null) {
         for(i = 0; i < this.optionButtons.length; ++i) {
            this.optionButtons[i] = null;
         }

         this.optionButtons = null;
      }

      this.backButton = null;
      this.okButton = null;
      if (settingItems != null) {
         for(i = 0; i < settingItems.size(); ++i) {
            ((PlayerStat2)settingItems.get(i)).clear();
         }

         settingItems.clear();
         settingItems = null;
      }

      if (originalItems != null) {
         for(i = 0; i < originalItems.size(); ++i) {
            ((PlayerStat2)originalItems.get(i)).clear();
         }

         originalItems.clear();
         originalItems = null;
      }

   }
}
