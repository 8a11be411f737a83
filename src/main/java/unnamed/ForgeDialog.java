/*
 * Panel for re-forging a gem. It shows up to three property rows from the gem's item list, each
 * with an action button that activates or locks that row. Along the bottom are a coin button, a
 * free-or-shard button and, for players whose refresh count is at least 5, a batch button. create
 * sets consumeCost before setGem, because setGem builds the layout and then calls refreshCost,
 * which branches on that flag. Each frame, update polls clicks: the bottom buttons report index 0,
 * 1 or 2 to the listener, and row buttons open an activation purchase or send a lock toggle
 * through the shared GemPacketHandler. draw overlays button labels and costs using live PlayerData
 * counts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ForgeDialog extends TipPanel {
		   private TextLabel batchButton;
		    private int ballWidth;
		    private String ballText;
		    private TextLabel confirmButton;
		    private int coinWidth;
		    private String coinText;
		    private int costWidth;
		    private String costText;
		    /**
		     * Refreshed from PlayerData in the constructor, in refreshCost and on every draw, and
		     * clamped to 0 whenever it is not positive.
		     */
		    private int freeCount;
		    private TextLabel freeButton;
		    private TextLabel coinButton;
		    private int fragmentCount;
		    /**
		     * Per-row action buttons, matched by index to the cards in slots.
		     */
		    private TextLabel[] gemSlots;
		    private boolean consumeCost;
		    /**
		     * Reassigned during draw, so its value between frames is whichever font draw used
		     * last.
		     */
		    private TextStyle2 font = UiStyles.FONT_SIZE_14;
		   PagedItemList gem;
		    /**
		     * Row cards; each holds the GemSlot bound to it by refreshSlots.
		     */
		    private SkillCard[] slots;
		    private int totalWidth;

		    /**
		     * Nulls each array element before dropping the array itself. release calls this only
		     * after the base release has run.
		     */
		    private void clearReferences() {
		        int start = 0;
		        this.confirmButton = null;
		        this.coinButton = null;
		        this.freeButton = null;
		        this.gem = null;
		        int i;
		        if(this.gemSlots != null) {
		            for(i = 0; i < this.gemSlots.length; ++i) {
		                this.gemSlots[i] = null;
		            }

		            this.gemSlots = null;
		        }

		        if(this.slots != null) {
		            for(i = start; i < this.slots.length; ++i) {
		                this.slots[i] = null;
		            }

		            this.slots = null;
		        }

		    }

		    /**
		     * A null gem throws NullPointerException before any dialog is built. The dialog is
		     * shown before it is returned, with ItemActionListener2 receiving the bottom-button
		     * indices.
		     */
		    public static final ForgeDialog create(PagedItemList gem, boolean consumeCost) {
		        if(gem == null) {
		            throw new NullPointerException("刷新宝石对象为null");
		        } else {
		            ForgeDialog dialog = new ForgeDialog();
		            dialog.setConsumeCost(consumeCost);
		            dialog.setGem(gem);
		            dialog.setListener(new ItemActionListener2());
		            dialog.show();
		            return dialog;
		        }
		    }

		    // The label is drawn in draw(); the button itself carries no text.
		    private void createCoinButton(String text) {
		        // Built once, 10 px in from the bottom-left corner with anchor flags 36. Later
		        // calls only clear the text and re-add the button if it has been detached.
		        if(this.coinButton == null) {
		            Bitmap normal = ResourceCache.getUiBitmap(750);
		            Bitmap pressed = ResourceCache.getUiBitmap(751);
		            this.coinButton = new TextLabel(10, this.getHeight() - 10);
		            this.coinButton.setAnchorFlags(36);
		            this.coinButton.setImages(normal, pressed);
		            this.coinButton.setPlainColor(-1);
		            this.coinButton.setFont(UiStyles.FONT_SIZE_20);
		        }

		        this.coinButton.setText("");
		        // The parent check keeps repeated calls from adding the same child twice.
		        if(this.coinButton.getParent() == null) {
		            this.addChild(this.coinButton);
		        }

		    }

		    /**
		     * Centred horizontally at the bottom with anchor flags 33. Unlike the coin and free
		     * buttons, this one shows the text it is given.
		     */
		    private void createBatchButton(String text) {
		        if(this.batchButton == null) {
		            Bitmap normal = ResourceCache.getUiBitmap(752);
		            Bitmap pressed = ResourceCache.getUiBitmap(753);
		            this.batchButton = new TextLabel(this.getWidth() >> 1, this.getHeight() - 10);
		            this.batchButton.setAnchorFlags(33);
		            this.batchButton.setImages(normal, pressed);
		            this.batchButton.setPlainColor(-1);
		            this.batchButton.setFont(UiStyles.FONT_SIZE_20);
		        }

		        this.batchButton.setText(text);
		        if(this.batchButton.getParent() == null) {
		            this.addChild(this.batchButton);
		        }

		    }

		    // The label is drawn in draw(); the button itself carries no text.
		    private void createFreeButton(String text) {
		        // Also called from refreshCost each time costs are recalculated, so it must stay
		        // idempotent: it creates the button only once and re-adds it only when it has no
		        // parent.
		        if(this.freeButton == null) {
		            Bitmap normal = ResourceCache.getUiBitmap(750);
		            Bitmap pressed = ResourceCache.getUiBitmap(751);
		            this.freeButton = new TextLabel(this.getWidth() - 10, this.getHeight() - 10);
		            this.freeButton.setAnchorFlags(40);
		            this.freeButton.setImages(normal, pressed);
		            this.freeButton.setPlainColor(-1);
		            this.freeButton.setFont(UiStyles.FONT_SIZE_20);
		        }

		        this.freeButton.setText("");
		        if(this.freeButton.getParent() == null) {
		            this.addChild(this.freeButton);
		        }

		    }

		    /**
		     * Adds a hidden title icon and name label, then three rows. Each row is a 234x36 card
		     * at x 25 with an action button 25 px to its right, vertically centred on the card.
		     * Rows start at y 130, and each next row starts 12 px below the previous card's bottom
		     * edge.
		     */
		    private void buildLayout() {
		        TextLabel titleButton = new TextLabel(this.getWidth() >> 1, 45);
		        titleButton.setAnchorFlags(17);
		        titleButton.setImage(ResourceCache.getUiBitmap(34));
		        titleButton.setBitmap(this.gem.getIcon());
		        titleButton.setVisible(false);
		        titleButton.setBitmapAlign(3);
		        this.addChild(titleButton);
		        TextLabel2 descLabel = new TextLabel2(this.getWidth() >> 1, titleButton.getBottomEdge() + 3);
		        descLabel.setText(this.gem.getName(), UiStyles.FONT_SIZE_20);
		        descLabel.setVisible(false);
		        descLabel.setTextColor(this.gem.getQualityColor());
		        descLabel.setAnchorFlags(17);
		        this.addChild(descLabel);
		        this.slots = new SkillCard[3];
		        this.gemSlots = new TextLabel[3];
		        int top = 130;

		        for(int i = 0; i < 3; ++i) {
		            this.slots[i] = new SkillCard((byte)0, 234, 36);
		            this.slots[i].setVisible(false);
		            this.slots[i].setPosition(25, top);
		            this.addChild(this.slots[i]);
		            this.gemSlots[i] = new TextLabel(this.slots[i].getRightEdge() + 25, top + (this.slots[i].getHeight() >> 1));
		            this.gemSlots[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(103), 76, 36));
		            this.gemSlots[i].setAnchorFlags(6);
		            this.gemSlots[i].setText("激活");
		            this.gemSlots[i].setTouchable(false);
		            this.addChild(this.gemSlots[i]);
		            top = this.slots[i].getBottomEdge() + 12;
		        }

		        // Must run after both row arrays exist, because refreshSlots does nothing while
		        // either array is null.
		        this.refreshSlots();
		        this.createCoinButton("金币重铸");
		        this.createFreeButton("免费重铸");
		        // The batch button is added only when the player's refresh count is 5 or more;
		        // below that it stays null and update skips it.
		        if(PlayerData.getInstance().getRefreshCount() >= 5) {
		            this.createBatchButton("批量重铸");
		        }

		    }

		    /**
		     * First makes every row button touchable, then disables buttons so the last unlocked
		     * property can't be locked. With one item, rows 0 and 2 are disabled and row 1 stays
		     * active. With more items and exactly one left unlocked, that row is disabled. For
		     * example, states {2,1,2} give locked {0,2} and all {0,1,2}; after the removals only
		     * {1} is left, so row 1 is disabled.
		     */
		    private void updateLocks() {
		        if(this.gemSlots != null && this.slots != null) {
		            ArrayList items = this.gem.getItems();
		            int size;
		            if(items != null) {
		                size = items.size();
		            } else {
		                size = 0;
		            }

		            for(int i = 0; i < this.gemSlots.length; ++i) {
		                if(this.gemSlots[i] != null) {
		                    this.gemSlots[i].setTouchable(true);
		                }
		            }

		            if(size == 1) {
		                this.gemSlots[0].setTouchable(false);
		                this.gemSlots[2].setTouchable(false);
		            } else if(size > 1) {
		                ArrayList lockedIndices = new ArrayList();
		                ArrayList allIndices = new ArrayList();

		                for(byte b = 0; b < size; ++b) {
		                    // Lock state 2 counts as locked. Every entry in the gem's list must be
		                    // a GemSlot, or this cast throws.
		                    if(((GemSlot)items.get(b)).getLockState() == 2) {
		                        lockedIndices.add(Byte.valueOf(b));
		                    }

		                    allIndices.add(Byte.valueOf(b));
		                }

		                int lockedCount = lockedIndices.size();
		                // When exactly one slot is left unlocked, it cannot be locked too.
		                if(Math.abs(allIndices.size() - lockedCount) == 1) {
		                    for(int i = 0; i < lockedCount; ++i) {
		                        // The raw list's get returns an Object, so remove(Object) is
		                        // chosen and removes the Byte by value, not by position.
		                        allIndices.remove(lockedIndices.get(i));
		                    }

		                    this.gemSlots[((Byte)allIndices.get(0)).byteValue()].setTouchable(false);
		                }

		                lockedIndices.clear();
		                allIndices.clear();
		            }
		        }

		    }

		    public PagedItemList getGem() {
		        return this.gem;
		    }

		    /**
		     * Opens a recharge prompt priced with the gem's coin and ball prices. The listener
		     * gets this dialog, the prompt and the row index, so it can apply the purchase to the
		     * right row.
		     */
		    public void activateAttr(byte slot) {
		        RechargeDialog dialog = new RechargeDialog();
		        dialog.showMessage("激活宝石属性");
		        dialog.setCosts(this.gem.getCoinPrice(), this.gem.getBallPrice());
		        dialog.setListener(new GemPurchaseListener(this, dialog, slot));
		        dialog.show();
		    }

		    /**
		     * locked true stores state 2 and false stores state 1. The index must be below the
		     * item count, or get throws.
		     */
		    public void setSlotState(byte index, boolean locked) {
		        ((GemSlot)this.gem.getItems().get(index)).setLockState((byte)(locked?2:1));
		    }

			@Override
			public void draw(Canvas canvas, Paint paint) {
				super.draw(canvas, paint);
				this.clipToBounds(canvas);
				this.getScreenX();
				int screenY = this.getScreenY();
				this.getWidth();
				this.getHeight();
				int bottom = screenY + 280;
				this.font = UiStyles.FONT_SIZE_14;
				if (this.gem != null) {
					if (this.coinButton != null) {
						int x = this.coinButton.getScreenX();
						int y = this.coinButton.getScreenY();
						int width = this.coinButton.getWidth();
						int height = this.coinButton.getHeight();
						this.font = UiStyles.FONT_SIZE_16F;
						GraphicsUtil.drawText(canvas, this.font, "金币重铸", -1, x + (width >> 1), y + (height >> 1), 33);
						GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(749), x + (width >> 1), y + height - (height >> 2), 10);
						GraphicsUtil.drawText(canvas, this.font, "x" + this.gem.getCoinCost(), -1, x + (width >> 1), y + height - (height >> 2), 6);
					}
					if (this.freeButton != null) {
						int x = this.freeButton.getScreenX();
						int y = this.freeButton.getScreenY();
						int width = this.freeButton.getWidth();
						int height = this.freeButton.getHeight();
						this.font = UiStyles.FONT_SIZE_16F;
						this.freeCount = PlayerData.getInstance().getFreeCount();
						this.fragmentCount = PlayerData.getInstance().getFragmentCount();
						// With free uses left, it shows the remaining count for today. Otherwise
						// it switches to shard forging and shows the shard icon with the gem's
						// shard count.
						if (this.freeCount > 0) {
							GraphicsUtil.drawText(canvas, this.font, "免费重铸", -1, x + (width >> 1), y + (height >> 1), 33);
							this.font = UiStyles.FONT_SIZE_12;
							GraphicsUtil.drawText(canvas, this.font, "今日剩余" + this.freeCount + "次", -1, x + (width >> 1), y + height - (height >> 2), 3);
						} else {
							this.freeCount = 0;
							GraphicsUtil.drawText(canvas, this.font, "碎片重铸", -1, x + (width >> 1), y + (height >> 1), 33);
							GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(748), x + (width >> 1), y + height - (height >> 2), 10);
							GraphicsUtil.drawText(canvas, this.font, "x" + this.gem.getShardCount(), -1, x + (width >> 1), y + height - (height >> 2), 6);
						}
					}
				}
			}

		    /**
		     * Each non-null gem builds a full new layout of title, name and three rows, then
		     * recomputes costs. A null gem only clears the field.
		     */
		    public void setGem(PagedItemList gem) {
		        this.gem = gem;
		        if(gem != null) {
		            this.buildLayout();
		            this.refreshCost();
		        }

		    }

		    /**
		     * Read by refreshCost, so it must be set before setGem for the first cost text to use
		     * it.
		     */
		    public void setConsumeCost(boolean consumeCost) {
		        this.consumeCost = consumeCost;
		    }

		    @Override
		    public void update() {
		        super.update();
		        if(this.confirmButton != null && this.confirmButton.isClicked()) {
		            this.dismiss();
		        } else {
		            if(this.coinButton != null && this.coinButton.isClicked()) {
		                if(this.listener != null) {
		                    this.listener.onResult(this, 0);
		                }
		            } else if(this.freeButton != null && this.freeButton.isClicked()) {
		                if(this.listener != null) {
		                    this.listener.onResult(this, 1);
		                }
		            } else if(this.batchButton != null && this.batchButton.isClicked()) {
		                if(this.listener != null) {
		                    this.listener.onResult(this, 2);
		                }
		            } else if(this.gemSlots != null) {
		                for(byte i = 0; i < this.gemSlots.length; ++i) {
		                    // Row buttons are dereferenced without a null check, so all three must
		                    // exist whenever gemSlots is set.
		                    if(this.gemSlots[i].isClicked() && this.slots != null) {
		                        GemSlot skill = this.slots[i].getSkill();
		                        if(skill == null) {
		                            this.activateAttr(i);
		                            break;
		                        }

		                        boolean locked;
		                        // State 1 (unlocked) requests a lock. State 2 and any other state
		                        // request an unlock.
		                        if(skill.getLockState() == 1) {
		                            locked = true;
		                        } else {
		                            if(skill.getLockState() == 2) {
		                                locked = false;
		                            } else {
		                                locked = false;
		                            }
		                        }

		                        // The gem, row index and lock flag are stored on the shared
		                        // handler singleton before message (13, 6, 101) is sent.
		                        GemPacketHandler handler = GemPacketHandler.getInstance();
		                        handler.setGem(this.gem);
		                        handler.setPropertyId(i);
		                        handler.setLocked(locked);
		                        ConnectionManager.getInstance().sendMessageWithData((byte)13, (byte)6, (byte)101);
		                    }
		                }
		            }

		        }
		    }

		    /**
		     * A 380x360 panel centred on the design screen with anchor flags 3. It stays hidden
		     * until show is called. The close button sits at the right edge, centred on half the
		     * frame bitmap's height.
		     */
		    public ForgeDialog() {
		        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 380, 360);
		        this.setAnchorFlags(3);
				Bitmap frame = ResourceCache.getUiBitmap(59);
		        this.setCacheType((byte)41);
		        this.setFrames(new Bitmap[]{frame, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});
		        this.setVisible(false);
		        this.confirmButton = new TextLabel(this.getWidth() - 2, frame.getHeight() >> 1);
		        this.confirmButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		        this.confirmButton.setAnchorFlags(10);
		        this.addChild(this.confirmButton);
		        this.freeCount = PlayerData.getInstance().getFreeCount();
		        this.fragmentCount = PlayerData.getInstance().getFragmentCount();
		        this.setTitle("宝石重铸");
		        // Starts with the free-use text. For example, a free count of 3 gives the parts
		        // "(今日可免费重铸3", "" and "次)", and totalWidth is the sum of their measured widths.
		        this.costText = new StringBuilder().append("(今日可免费重铸").append(this.freeCount).toString();
		        this.coinText = "";
		        this.ballText = "次)";
		        this.costWidth = this.font.measureText(this.costText);
		        this.coinWidth = this.font.measureText(this.coinText);
		        this.ballWidth = this.font.measureText(this.ballText);
		        this.totalWidth = this.costWidth + this.coinWidth + this.ballWidth;
		    }

		    /**
		     * For each of the three rows that has an item, binds the GemSlot to its card and sets
		     * the button by lock state. State 0 gets the activate label, state 1 the lock label on
		     * image 103, and state 2 the lock label on image 242. Rows past the item count and
		     * rows with a null entry keep their previous button text and image. The lock rules are
		     * then reapplied.
		     */
		    public void refreshSlots() {
		        if(this.gemSlots != null && this.slots != null) {
		            ArrayList items = this.gem.getItems();
		            int size;
		            if(items != null) {
		                size = items.size();
		            } else {
		                size = 0;
		            }

		            for(byte i = 0; i < 3; ++i) {
		                if(i < size) {
		                    GemSlot slot = (GemSlot)items.get(i);
		                    this.slots[i].setSkill(slot);
		                    if(slot != null) {
		                        switch(slot.getLockState()) {
		                        	case 0:
		                        		this.gemSlots[i].setText("激活");
		                        		this.gemSlots[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(103), 76, 36));
		                        		break;
		                            case 1:
		                                this.gemSlots[i].setText("锁定");
		                                this.gemSlots[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(103), 76, 36));
		                                break;
		                            case 2:
		                                this.gemSlots[i].setText("锁定");
		                                this.gemSlots[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(242), 76, 36));
		                                break;
		                            default:
		                                break;
		                        }
		                    }
		                }
		            }

		            this.updateLocks();
		        }
		    }


		    /**
		     * Refreshes PlayerData, then builds the three text parts. With consumeCost set, a coin
		     * cost of 200 and a ball cost of 5 give "(本次刷新消耗200", "金币" and "5球币)". Otherwise the
		     * parts show today's free count, and the free button is ensured with its label chosen
		     * by that count.
		     */
		    public void refreshCost() {
		        PlayerData.getInstance().refresh();
		        this.gem.getShardCount();
		        int coinCost = this.gem.getCoinCost();
		        int ballCost = this.gem.getBallCost();
		        if(this.consumeCost) {
		            this.costText = new StringBuilder().append("(本次刷新消耗").append(coinCost).toString();
		            this.coinText = "金币";
		            this.ballText = new StringBuilder().append(ballCost).append("球币)").toString();
		            this.costWidth = this.font.measureText(this.costText);
		            this.coinWidth = this.font.measureText(this.coinText);
		            this.ballWidth = this.font.measureText(this.ballText);
		            this.totalWidth = this.costWidth + this.coinWidth + this.ballWidth;
		        } else {
		            this.freeCount = PlayerData.getInstance().getFreeCount();
		            this.fragmentCount = PlayerData.getInstance().getFragmentCount();
		            if(this.freeCount > 0) {
		                this.createFreeButton("免费重铸");
		            } else {
		                // A count that is zero or negative is stored as 0, so the text never shows
		                // a negative count.
		                this.freeCount = 0;
		                this.createFreeButton("碎片重铸");
		            }

		            this.costText = new StringBuilder().append("(今日可免费重铸").append(this.freeCount).toString();
		            this.coinText = "";
		            this.ballText = "次)";
		            this.costWidth = this.font.measureText(this.costText);
		            this.coinWidth = this.font.measureText(this.coinText);
		            this.ballWidth = this.font.measureText(this.ballText);
		            this.totalWidth = this.costWidth + this.coinWidth + this.ballWidth;
		        }

		    }

		    @Override
		    public void release() {
		        super.release();
		        this.clearReferences();
		    }
}
