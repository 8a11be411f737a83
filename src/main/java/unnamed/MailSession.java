/*
 * Exchanges shop packets with the server for module 5. read(header) builds each request payload
 * only from fields set beforehand, and write(header, data) decodes the matching replies into the
 * shop scene, toasts, message boxes and item dialogs. A listing reply is decoded entry by entry
 * through readMerchandiseInfo. The inherited primary code then decides whether the scene is
 * switched, replaced or appended to. Callers must set the merchandise, count, pay type, days or
 * item id before the request that sends them is encoded. A purchase reply can trigger a fresh
 * request for page 1 of the current tab.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shop channel. Requests merchandise pages, purchases and item details,
 * and decodes the server's replies into the shop scene and item dialogs.
 */
public class MailSession extends Channel {

    // --- Shop ---
    private ShopScene shopPage = null;
    /**
     * Selected shop entry whose rank is sent as the merchandise id by requests 1 and 2. If it is
     * unset, getRank() throws inside read, the exception is only logged, and read returns null.
     */
    private RankCell merchandise;
    /**
     * Purchase quantity, written by request 2 as a short, so only its low 16 bits reach the
     * server.
     */
    private int buyCount;
    /**
     * Sent as one byte by request 2, right after the count.
     */
    private byte payType;
    /**
     * Sent as one byte by request 2, last in its payload.
     */
    private byte buyDays;

    /** Target item ID for direct-purchase quick dialog. */
    private int itemId;

    /** Current shop page (1-based). */
    private byte page;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public MailSession(byte type) {
        super(type);
        // Caches scene 13 as the shop page. Every listing reply and the purchase refresh go
        // through this reference, and the cast throws here if that scene is not a ShopScene.
        shopPage = (ShopScene) SceneManager.getInstance().getScene((byte) 13);
        // Listings start at page 1, the same floor that setPage enforces.
        page = 1;
    }

    // -----------------------------------------------------------------------
    // Singleton accessor
    // -----------------------------------------------------------------------

    public static MailSession getInstance() {
        // Returns whatever module 5 the dispatcher holds rather than a static field, so the cast
        // fails if another type is registered under that id.
        return (MailSession) ModuleDispatcher.getInstance().getModule((byte) 5);
    }

    // -----------------------------------------------------------------------
    // Read merchandise info from a shop-listing packet
    // -----------------------------------------------------------------------

    /**
     * Deserializes one {@link RankCell} entry from the given stream.
     *
     * <p>Wire format: rank(int), id(int), type(byte), type-specific data,
     *    goods count(byte), goods entries</p>
     *
     * @param in   source stream
     * @param cell target cell to populate
     */
    private void readMerchandiseInfo(DataInputStream in, RankCell cell) {
        // Any read failure, such as a truncated stream, is caught below and only logged. The cell
        // may then be left partly filled, and the caller's loop reads its next entries from
        // wherever the stream stopped.
        try {
            cell.setRank(in.readInt());
            cell.setId(in.readInt());
            byte type = in.readByte();
            cell.setType(type);

            // The detail block depends on type. Type 0 is read by GemValidator into EquipmentData,
            // and types 1 to 3 by a DataDecoder into RewardGroup, PagedItemList or Gear. Any other
            // type reads no detail and goes straight to the goods count.
            switch (type) {
                case 0: {
                    EquipmentData ei = new EquipmentData();
                    GemValidator dp = new GemValidator(ei);
                    dp.readHeader(in);
                    // The header and the six mode reads consume consecutive sections of the
                    // stream, so their order must match the server's layout.
                    dp.readByMode(in, (byte) 0);
                    dp.readByMode(in, (byte) 1);
                    dp.readByMode(in, (byte) 2);
                    dp.readByMode(in, (byte) 3);
                    dp.readByMode(in, (byte) 4);
                    dp.readByMode(in, (byte) 5);
                    cell.setDetail(ei);
                    dp.release();
                    break;
                }
                case 1: {
                    RewardGroup g = new RewardGroup();
                    // Only the decoder's constructor receives the stream here, and nothing else
                    // reads the detail block before the goods count.
                    DataDecoder dl = new DataDecoder(g, in);
                    cell.setDetail(g);
                    dl.clear();
                    break;
                }
                case 2: {
                    PagedItemList dl = new PagedItemList();
                    DataDecoder d = new DataDecoder(dl, in);
                    cell.setDetail(dl);
                    d.clear();
                    break;
                }
                case 3: {
                    Gear g = new Gear();
                    DataDecoder d = new DataDecoder(g, in);
                    cell.setDetail(g);
                    d.clear();
                    break;
                }
            }

            // Goods follow the detail: a count byte, then per entry a type byte and a run of (type
            // byte, string, int) triples, kept as three parallel lists.
            ArrayList<GoodsInfo> goodsArr = new ArrayList<GoodsInfo>();
            // The count is a signed byte, so a value above 127 reads as negative and the loop adds
            // no entries.
            byte num = in.readByte();
            // After the loop this holds the triple count of the last entry only; with no entries
            // it stays 0.
            byte imgNum = (byte) 0;
            for (byte i = 0; i < num; i++) {
                GoodsInfo goods = new GoodsInfo();
                goods.setType(in.readByte());

                ArrayList<Integer> valueArr = new ArrayList<Integer>();
                ArrayList<String>  nameArr  = new ArrayList<String>();
                ArrayList<Byte>    typeArr  = new ArrayList<Byte>();

                imgNum = in.readByte();
                for (int j = 0; j < imgNum; j++) {
                    byte  t = in.readByte();
                    String s = GraphicsUtil.readString(in);
                    int   v = in.readInt();
                    typeArr.add(Byte.valueOf(t));
                    valueArr.add(Integer.valueOf(v));
                    nameArr.add(s);
                }
                goods.setNames(nameArr);
                goods.setTypes(typeArr);
                goods.setValues(valueArr);
                goodsArr.add(goods);
            }

            // Multi-goods depends only on the last entry's triple count. For example, entries with
            // 3 and then 1 triples leave imgNum at 1, so the flag stays unset.
            if (imgNum >= 2) cell.setMultiGoods(true);
            cell.setGoodsList(goodsArr);

        } catch (Exception e) {
            DebugLog.log("异常，读取商品信息异常。readMerchandiseInfor（）");
        }
    }

    // -----------------------------------------------------------------------
    // Session interface
    // -----------------------------------------------------------------------

    @Override
    public void release() {
        // Drops the scene reference. A listing or purchase reply handled afterwards dereferences
        // null in write, where the exception is caught and logged as a decode failure.
        shopPage = null;
    }

    public void setBuyDays(byte v) {
        this.buyDays = v;
    }

    /**
     * Requests 3 and 4 send this id instead of the merchandise rank.
     */
    public void setItemId(int id) {
        this.itemId = id;
    }

    /**
     * Both values are used only by request 2.
     */
    public void setBuyInfo(int count, byte type) {
        this.buyCount = count;
        this.payType  = type;
    }

    public void setMerchandise(RankCell cell) {
        merchandise = cell;
    }

    // -----------------------------------------------------------------------
    // Wait/loading indicator
    // -----------------------------------------------------------------------

    public void setWaiting(boolean b) {
        // Listing replies turn the indicator off, and so do purchase replies with status 1 or no
        // refresh. A refreshing purchase leaves it on until the next listing arrives.
        GameActivity.getInstance().getGameView().setWaiting(b);
    }

    // -----------------------------------------------------------------------
    // Incoming data handler
    // -----------------------------------------------------------------------

    @Override
    public void write(short header, byte[] data) {
        // Each header case must read fields in exactly the server's order. Any exception, such as
        // a short payload, is only logged, and every step after the failed read is skipped.
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(byteIn);
        try {
            switch (header) {

                // ------------------------------------------------------------------
                // header 0 — Shop item listing; payload: maxPage(byte), count(short),
                //             items[] (readMerchandiseInfo format)
                // ------------------------------------------------------------------
                case 0:
                    // maxPage goes to the scene with the items, and storeNum counts the RankCell
                    // entries that follow.
                    byte maxPage = in.readByte();
                    short storeNum = in.readShort();
                    DebugLog.log("<< -- <maxPage:>" + maxPage + ",<storeNum:>" + storeNum);

                    ArrayList<RankCell> merchs = null;
                    // With a count of zero or less, merchs stays null and the scene receives that
                    // null.
                    if (storeNum > 0) {
                        merchs = new ArrayList<RankCell>();
                        for (short i = 0; i < storeNum; i++) {
                            RankCell mer = new RankCell();
                            readMerchandiseInfo(in, mer);
                            merchs.add(mer);
                        }
                    }
                    DebugLog.log("[服务器：]数据读取完毕");

                    // primary picks the scene action. Where it is used, secondary % 10 picks the
                    // selected button and secondary / 10 the indicator; for example, secondary 23
                    // gives button 3 and indicator 2.
                    switch (primary) {
                        // Codes 80 to 85 each switch to scene 13 with a different third argument
                        // (0, 1, 4, 2, 3, 5 in code order) and -1 as the fourth, then select the
                        // button and replace the items.
                        case 80:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 0, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 81:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 1, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 82:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 4, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 83:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 2, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 84:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 3, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 85:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 5, (byte) -1);
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        // 100, 104, 105 and 106 switch scenes without setting a button. 101 only
                        // updates the indicator, and 102 only the button.
                        case 100:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 0);
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 101:
                            shopPage.setIndicatorValue((byte) (secondary / 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 102:
                            shopPage.setSelectedButton((byte) (secondary % 10));
                            shopPage.setItems(merchs, maxPage);
                            break;
                        // Appends instead of replacing, so the items already shown are kept.
                        case 103:
                            shopPage.addItems(merchs, maxPage);
                            break;
                        case 104:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 4, (byte) 100);
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 105:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 1, (byte) -1);
                            shopPage.setItems(merchs, maxPage);
                            break;
                        case 106:
                            SceneManager.getInstance().switchScene((byte) 13, (byte) 0, (byte) 2, (byte) 101);
                            shopPage.setItems(merchs, maxPage);
                            break;
                        // Unlisted primary codes still decode the list but leave the scene
                        // untouched.
                        default:
                            break;
                    }
                    // Reached for every primary code once decoding finishes without an exception.
                    setWaiting(false);
                    break;

                // ------------------------------------------------------------------
                // header 1 — Item detail info query result; payload: type(byte)
                // ------------------------------------------------------------------
                case 1:
                    // Status 1 carries a server message to toast. Any other status reads nothing
                    // more and shows a fixed text.
                    byte p = in.readByte();
                    if (p == (byte) 1) {
                        GraphicsUtil.showToast(GraphicsUtil.readString(in));
                    } else {
                        GraphicsUtil.showToast("<<------商品属性查看-------->>");
                    }
                    break;

                // ------------------------------------------------------------------
                // header 2 — Purchase result; payload: status(byte)
                // ------------------------------------------------------------------
                case 2:
                    // Status 1 carries only a message for a message box. Any other status carries
                    // a player data block (header plus module 3), a toast text and a refresh byte,
                    // read in that order.
                    byte isBuyOK = in.readByte();
                    if (isBuyOK == (byte) 1) {
                        MessageBox.show(GraphicsUtil.readString(in));
                        setWaiting(false);
                    } else {
                        // The parser is not kept after these reads, which also move the stream to
                        // the toast text.
                        PlayerDataParser citem = new PlayerDataParser();
                        citem.readHeader(in);
                        citem.readModule(in, (byte) 3);

                        String s = GraphicsUtil.readString(in);
                        GraphicsUtil.showToast(s);
                        // A refresh byte of 0 resets the page to 1 and sends request 102 with tab
                        // = category * 10 + selected button, e.g. category 2 and button 3 give 23.
                        // Any other value just clears the waiting indicator.
                        boolean istrue = in.readByte() == 0;
                        DebugLog.log("是否刷新页面  _isUpdatePage== " + istrue);
                        if (istrue) {
                            page = 1;
                            // Goes through getInstance rather than this, so it updates whichever
                            // instance module 5 holds.
                            MailSession.getInstance().setPage(page);
                            byte tab = (byte) (shopPage.getCategory() * 10 + shopPage.getSelectedButton());
                            ConnectionManager.getInstance().sendMessageWithTwoData((byte) 5, (byte) 0, (byte) 102, tab);
                        } else {
                            setWaiting(false);
                        }
                    }
                    break;

                // ------------------------------------------------------------------
                // header 3 — Quick purchase dialog info; payload: status(byte), data...
                // ------------------------------------------------------------------
                case 3:
                    // Flag 0 carries an item to build a purchase dialog from; any other flag
                    // carries only a message for a message box.
                    byte flag = in.readByte();
                    if (flag == (byte) 0) {
                        // The id fills both the RewardGroup id and the cell's rank, mirroring
                        // listing cells, whose rank is what request 2 sends.
                        int id = in.readInt();

                        RewardGroup prop = new RewardGroup();
                        prop.setId(id);
                        prop.setName(GraphicsUtil.readString(in));
                        prop.setIconId(in.readShort());
                        // The single tag string is wrapped in a one-element array.
                        prop.setTags(new String[]{GraphicsUtil.readString(in)});
                        prop.setQuality(in.readByte());
                        byte goodsNum = in.readByte();
                        ArrayList<GoodsInfo> m = new ArrayList<GoodsInfo>();
                        // Unlike listing entries, each goods entry here has no type byte of its
                        // own and exactly one (type, string, int) triple.
                        for (byte _idx = 0; _idx < goodsNum; _idx++) {
                            GoodsInfo good = new GoodsInfo();
                            ArrayList<Byte>    nums = new ArrayList<Byte>();
                            ArrayList<String>  des  = new ArrayList<String>();
                            ArrayList<Integer> a1   = new ArrayList<Integer>();
                            nums.add(Byte.valueOf(in.readByte()));
                            des.add(GraphicsUtil.readString(in));
                            a1.add(Integer.valueOf(in.readInt()));
                            good.setTypes(nums);
                            good.setNames(des);
                            good.setValues(a1);
                            m.add(good);
                        }

                        RankCell mer = new RankCell();
                        mer.setRank(id);
                        mer.setDetail(prop);
                        mer.setGoodsList(m);
                        // Here the flag comes from the entry count, so 2 or more goods entries set
                        // it, whereas listing cells use the last entry's triple count.
                        if (goodsNum >= 2) mer.setMultiGoods(true);

                        PropDialog.create(mer);
                    } else {
                        String s2 = GraphicsUtil.readString(in);
                        MessageBox.show(s2);
                    }
                    break;

                // ------------------------------------------------------------------
                // header 4 — Item detail panel; payload: status(byte), type(byte), data...
                // ------------------------------------------------------------------
                case 4:
                    // Any nonzero status ends handling with nothing shown.
                    byte isOK = in.readByte();
                    if (isOK != (byte) 0) {
                        break;
                    }
                    // Uses the same type codes as listing entries. Each readable type is shown in
                    // its own dialog with a confirm button, and other codes show nothing.
                    byte infoType = in.readByte();
                    switch (infoType) {
                        case 0:
                            EquipmentData equipItem = new EquipmentData();
                            GemValidator dc = new GemValidator(equipItem);
                            dc.readHeader(in);
                            dc.readByMode(in, (byte) 0);
                            dc.readByMode(in, (byte) 1);
                            dc.readByMode(in, (byte) 2);
                            dc.readByMode(in, (byte) 3);
                            dc.readByMode(in, (byte) 4);
                            dc.readByMode(in, (byte) 5);
                            ItemDetailPanel eip = new ItemDetailPanel();
                            eip.setTarget(equipItem);
                            eip.setTitle("装备");
                            eip.showCenterButton("确定");
                            eip.show();
                            dc.release();
                            break;
                        case 1:
                            RewardGroup prop_ = new RewardGroup();
                            DataDecoder dc2 = new DataDecoder(prop_, in);
                            ItemInfoDialog iif = new ItemInfoDialog();
                            iif.setItem(prop_);
                            iif.setTitle("道具");
                            iif.setCenterButton("确定");
                            iif.show();
                            dc2.clear();
                            break;
                        case 2:
                            PagedItemList gem = new PagedItemList();
                            DataDecoder dc3 = new DataDecoder(gem, in);
                            GemInfoDialog gii = new GemInfoDialog();
                            gii.setGem(gem);
                            gii.setTitle("宝石");
                            gii.addConfirmButton("确定");
                            gii.show();
                            dc3.clear();
                            break;
                        case 3:
                            Gear gf = new Gear();
                            DataDecoder dc4 = new DataDecoder(gf, in);
                            EquipmentDetailPanel fii = new EquipmentDetailPanel((byte) 0);
                            fii.setItemInfo(gf);
                            fii.setTitle("时装");
                            fii.showCenterButton("确定");
                            fii.show();
                            // Only the type 3 panel gets a close listener, built from this session
                            // and the panel and attached after show().
                            fii.setListener(new CloseListener4(this, fii));
                            dc4.clear();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            DebugLog.log("--- decode()...解码异常" + e.toString());
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (byteIn != null) {
                try { byteIn.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
    }

    @Override
    public byte[] read(short header) {
        // Returns null for any header other than 0 to 4, or when encoding throws, for example when
        // merchandise is null for headers 1 and 2.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        try {
            switch (header) {
                // 0 — Shop item list request
                case 0:
                    // Request 0 sends the shop type derived from secondary, then the current page
                    // as one byte.
                    byte t = getRequestType();
                    out.writeByte(t);
                    out.writeByte(page);
                    DebugLog.log("请求页面：" + page + ",类型：" + t);
                    return byteOut.toByteArray();
                // 2 — Purchase confirmation; sends merchandise_id, count, payType, buyDays
                case 2:
                    // 向服务端发送购买道具请求
                    out.writeInt(merchandise.getRank());
                    // Request 2 layout: merchandise rank (int), count (short), pay type (byte),
                    // days (byte).
                    out.writeShort(buyCount);
                    out.writeByte(payType);
                    out.writeByte(buyDays);
                    DebugLog.log("<<--发送购买请求完毕-->>" + "商品ID：" + merchandise.getRank() + ",购买个数："
                            + buyCount + ",支付类型：" + payType + ",购买天数：" + buyDays);
                    return byteOut.toByteArray();
                // 1 — Item detail panel info request; sends merchandise_id
                case 1:
                    // Header 1 sends the selected merchandise rank, while headers 3 and 4 send the
                    // stored item id instead.
                    out.writeInt(merchandise.getRank());
                    return byteOut.toByteArray();
                // 3 — Quick purchase dialog request; sends item_id
                case 3:
                    out.writeInt(itemId);
                    DebugLog.log("直接弹购买物品对话框：send_ItemId:" + itemId);
                    return byteOut.toByteArray();
                // 4 — Quick item detail panel request; sends item_id
                case 4:
                    out.writeInt(itemId);
                    return byteOut.toByteArray();
            }
        } catch (Exception e) {
            DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (byteOut != null) {
                try { byteOut.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        // Reached only for unhandled headers or after an encoding exception, since every handled
        // case returns inside the try.
        return null;
    }

    public void setPage(byte page) {
        this.page = page;
        // Clamps zero and negative pages to 1. No upper bound is applied here.
        if (this.page < 1) {
            this.page = 1;
        }
    }

    /**
     * Returns the shop request type for the current {@code secondary} command,
     * sent to the server along with the requested page.
     *
     * @return shop type byte
     */
    private byte getRequestType() {
        // Each listed code maps to secondary + 1, e.g. 23 gives 24. Any other code, including 13,
        // 25 or 55, falls to 1.
        switch (secondary) {
            case 1:  return 2;
            case 10: return 11;
            case 11: return 12;
            case 12: return 13;
            case 20: return 21;
            case 21: return 22;
            case 22: return 23;
            case 23: return 24;
            case 24: return 25;
            case 30: return 31;
            case 31: return 32;
            case 32: return 33;
            case 33: return 34;
            case 34: return 35;
            case 40: return 41;
            case 41: return 42;
            case 42: return 43;
            case 43: return 44;
            case 44: return 45;
            case 50: return 51;
            case 51: return 52;
            case 52: return 53;
            case 53: return 54;
            case 54: return 55;
            default: return 1;
        }
    }
}
