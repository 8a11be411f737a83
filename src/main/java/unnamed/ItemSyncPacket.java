/*
 * Channel handler that syncs refresh data for activity items in the main UI scene. read returns an
 * empty array for request type 0 and null for any other type, closing its streams either way.
 * write decodes a server payload: type 0 fills timing, cost and count fields of the item's
 * GemRefreshData. Type 1 fills a hint, progress slots, three notice entries and two strings. Both
 * write paths create the data object on first use and refresh the open reward dialog when it shows
 * a type-6 task.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ItemSyncPacket extends Channel {
    private MainUiScene table;

    public ItemSyncPacket(byte channelId) {
        super(channelId);
        // Scene 2 is cast to MainUiScene, so building this channel fails if that scene is another
        // class.
        this.table = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
    }

    @Override
    public void release() {
        this.table = null;
    }

    @Override
    public byte[] read(short type) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        byte[] bytes = null;
        switch (type) {
            case 0:
                try {
                    // Nothing is ever written to dataStream, so this array is always empty.
                    bytes = byteStream.toByteArray();
                } catch (Exception e) {
                    DebugLog.log((new StringBuilder()).append((e.toString())).toString());
                } finally {
                    if (dataStream != null) {
                        try {
                            dataStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                    if (byteStream != null) {
                        try {
                            byteStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }
                return bytes;
            // Unknown request types close both streams and return null.
            default:
                if (dataStream != null) {
                    try {
                        dataStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

                if (byteStream != null) {
                    try {
                        byteStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

                return bytes;
        }
    }

    @Override
    public void write(short type, byte[] data) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream dataStream = new DataInputStream(byteStream);

        try {
            // The label lets the type-1 loop leave the whole switch once decoding is done.
            decode:
            switch (type) {
                case 0:
                    try {
                        int itemId = dataStream.readInt();
                        Object found = this.table.findActivity(itemId);
                        // An id that is not found, or that maps to something other than an
                        // ActivityItem, is skipped without reading the rest of the payload.
                        if (found != null && found instanceof ActivityItem) {
                            GemRefreshData refresh = null;
                            refresh = ((ActivityItem) found).getHint();
                            // On an item's first update the data object is created and the item's
                            // type is set to 6, which is the type the dialog check below looks
                            // for.
                            if (refresh == null) {
                                refresh = new GemRefreshData();
                                ((ActivityItem) found).setHint(refresh);
                                ((ActivityItem) found).setType((byte) 6);
                            }

                            refresh.setType((byte) 0);
                            // After the id, a type 0 payload holds total seconds (long), gold
                            // cost, max count, current count (ints), then a name string.
                            refresh.setTotalSeconds(dataStream.readLong());
                            refresh.setGoldCost(dataStream.readInt());
                            int maxCount = dataStream.readInt();
                            refresh.setMaxCount(maxCount);
                            refresh.setCurrentCount(dataStream.readInt());
                            refresh.setName(GraphicsUtil.readString(dataStream));
                            // Mode is 1 whenever the max count is positive and 0 otherwise: a max
                            // of 5 gives mode 1, and a max of 0 gives mode 0.
                            if (maxCount > 0) {
                                refresh.setMode((byte) 1);
                            } else {
                                refresh.setMode((byte) 0);
                            }

                            ActivityRewardDialog dialog = this.table.getMessageDialog();
                            if (dialog != null) {
                                ActivityItem task = dialog.getCurrentTask();
                                // Only a dialog currently showing a type-6 task is refreshed.
                                if (task != null && task.getType() == 6) {
                                    dialog.refresh();
                                }
                            }
                        }

                        // Returning here still runs the outer finally, which closes both streams.
                        return;
                    } catch (Exception e) {
                        DebugLog.log((new StringBuilder()).append((e.toString())).toString());
                        return;
                    }
                case 1:
                    try {
                        int itemId = dataStream.readInt();
                        Object found = this.table.findActivity(itemId);
                        if (found == null || !(found instanceof ActivityItem)) {
                            return;
                        }

                        GemRefreshData refresh = null;
                        refresh = ((ActivityItem) found).getHint();
                        if (refresh == null) {
                            refresh = new GemRefreshData();
                            ((ActivityItem) found).setHint(refresh);
                            ((ActivityItem) found).setType((byte) 6);
                        }

                        refresh.setType((byte) 1);
                        refresh.setHint(GraphicsUtil.readString(dataStream));
                        // The slot count is a signed byte; a value above 127 reads as negative and
                        // makes the array allocation throw, and the catch logs it.
                        byte slotCount = dataStream.readByte();
                        int slotIndex = 0;
                        ProgressHolder[] slots = new ProgressHolder[slotCount];

                        // Each pass reads one slot as a count int and a flag byte, where 1 means
                        // true. Once every slot is read, the rest of the payload is decoded and
                        // control breaks out of the switch.
                        while (true) {
                            if (slotIndex >= slotCount) {
                                refresh.setSlots(slots);
                                NoticeItem[] notices = new NoticeItem[3];
                                String[] titles = new String[]{"", "", ""};

                                int k;
                                // Three ints follow the slots, one per notice. Only the last
                                // amount decides whether the refresh is enabled, and a zero or
                                // negative last amount blanks that notice.
                                for (k = 0; k < notices.length; ++k) {
                                    notices[k] = new NoticeItem(Objects.requireNonNull(refresh));
                                    int amount = dataStream.readInt();
                                    notices[k].setContent("" + amount + "");
                                    notices[k].setTitle(titles[k]);
                                    if (k == notices.length - 1) {
                                        if (amount > 0) {
                                            notices[k].setTitle(titles[k]);
                                            refresh.setEnabled(true);
                                        } else {
                                            notices[k].setTitle("");
                                            notices[k].setContent("");
                                            refresh.setEnabled(false);
                                        }
                                    }
                                }

                                refresh.setAttrs(notices);
                                refresh.setDesc(GraphicsUtil.readString(dataStream));
                                refresh.setLabel(GraphicsUtil.readString(dataStream));
                                ActivityRewardDialog dialog = this.table.getMessageDialog();
                                if (dialog != null) {
                                    ActivityItem task = dialog.getCurrentTask();
                                    if (task != null && task.getType() == 6) {
                                        dialog.refresh();
                                    }
                                }
                                break decode;
                            }

                            slots[slotIndex] = new ProgressHolder(Objects.requireNonNull(refresh));
                            slots[slotIndex].setCount(dataStream.readInt());
                            slots[slotIndex].setFlag(dataStream.readByte() == 1);
                            // The first slot gets state 0, the last gets 2 and any middle slot
                            // gets 1; a single slot gets 0 because that test comes first.
                            if (slotIndex == 0) {
                                slots[slotIndex].setState((byte) 0);
                            } else if (slotIndex == slots.length - 1) {
                                slots[slotIndex].setState((byte) 2);
                            } else {
                                slots[slotIndex].setState((byte) 1);
                            }

                            ++slotIndex;
                        }
                    } catch (Exception e) {
                        DebugLog.log((new StringBuilder()).append((e.toString())).toString());
                        return;
                    }
                // Other types read nothing, and the finally still closes both streams.
                default:
            }
        } finally {
            if (dataStream != null) {
                try {
                    dataStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

    }
}
