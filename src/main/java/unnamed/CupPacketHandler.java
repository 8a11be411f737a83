/*
 * Decodes tournament ("cup") server packets into the shared CupSettings scene and encodes the
 * request bodies sent back to the server. write reads a short key, picks a decoder for that packet
 * and fills CupSettings with the item list, stage list, cup slots, match lists or a match-detail
 * dialog; read builds the matching request body from CupSettings' current cup kind, round, page
 * and selected skill. Every decoder reads a DataInputStream strictly in order, so the field
 * sequence here must match the server byte for byte. The inherited primary value picks how several
 * decoded results are applied to the scene.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

//杯赛协议
public class CupPacketHandler extends Channel{

    /**
     * Looked up once, when the handler is built, from scene id 24, the same id that case 1
     * switches to; every decoder and encoder below reads or writes this one object, and the cast
     * throws ClassCastException if that scene is not a CupSettings.
     */
    private CupSettings cupSettings=(CupSettings) SceneManager.getInstance().getScene((byte)24);

    /**
     * The server id is only passed on to Channel.
     */
    public CupPacketHandler(byte serverId) {
        super(serverId);
    }

    /***********************************************处理接收封包********************************************/
    @Override
    public void write(short key, byte val[]) {
        // Each case has its own try/catch that logs and reports the exception with the key, so a
        // short or malformed body never leaves write; unknown keys are ignored, and the finally
        // block closes both streams on every path.
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(val);
            dis = new DataInputStream(bais);
            switch (key) {
                case 1:
                    //解码杯赛项目(杯赛项目)
                    try {
                        //读取项目帮助信息
                        final HashMap itemsHelp =DataLoader.loadMatchHelp("data/cupdes.rui");

                        // Item count, then a fixed field order per item: name, kind, image, width,
                        // height, description, level, flag, caption, three placings, extra.
                        byte total=dis.readByte();
                        final ItemData[] items=new ItemData[total];
                        for(byte i=0;i<total;i++){
                            items[i]=new ItemData();
                            items[i].setName(GraphicsUtil.readString(dis));
                            byte kind=dis.readByte();
                            items[i].setKind(kind);
                            items[i].setImage(dis.readByte());
                            items[i].setWidth(dis.readShort());
                            items[i].setHeight(dis.readShort());
                            items[i].setDescription(GraphicsUtil.readString(dis));
                            items[i].setLevel(dis.readByte());
                            items[i].setFlag(dis.readByte());

                            items[i].setCaption(GraphicsUtil.readString(dis));
                            // The three placing strings get fixed prefixes for first, second and
                            // third place before display.
                            items[i].setSubtitle("冠军："+GraphicsUtil.readString(dis));
                            items[i].setNote("亚军："+GraphicsUtil.readString(dis));
                            items[i].setTip("季军："+GraphicsUtil.readString(dis));

                            items[i].setExtra(GraphicsUtil.readString(dis));

                            // The lookup key is the kind byte autoboxed to Byte, so a title is set
                            // only when the help map holds Byte keys; with no entry the item keeps
                            // no title.
                            MatchHelpEntry helpEntry=(MatchHelpEntry) itemsHelp.get(kind);
                            if(helpEntry!=null){
                                items[i].setTitle(helpEntry.getDescription());
                            }
                        }

                        // Items are stored before the primary-driven UI step, so every branch
                        // below sees the new list.
                        cupSettings.setItems(items);
                        // primary is inherited from Channel: 1 switches to scene 24, 2 selects
                        // view 0, 3 pushes the items into the open view; any other value only
                        // stores them.
                        if(primary==1){
                            //初始化场景
                            SceneManager.getInstance().switchScene((byte)24,(byte)0);
                        }else if(primary==2){
                            //显示主界面
                            cupSettings.select((byte)0);
                        }else if(primary==3){
                            //显示项目
                            cupSettings.updateItems(items);
                        }

                        // Reached only when decoding succeeded; on an exception the help map is
                        // not released here and the waiting state is not cleared.
                        DataLoader.releaseMatchHelp(itemsHelp);
                        GameActivity.getInstance().getGameView().setWaiting(false);

                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 2:
                    try {
                        // Two flag bytes, each true only when equal to 1, then the stage list.
                        cupSettings.setSignUpEnabled(dis.readByte()==1);
                        cupSettings.setVisible(dis.readByte()==1);
                        //解码当前杯赛战区信息
                        byte total=dis.readByte();
                        final KnockoutRound[] stages=new KnockoutRound[total];
                        for(byte i=0;i<total;i++){
                            // Rounds are numbered from 1 in read order: with total 3 they get 1, 2
                            // and 3, each with its own stage short and label.
                            stages[i]=new KnockoutRound(i+1);
                            stages[i].setStage(dis.readShort());
                            stages[i].setLabel(GraphicsUtil.readString(dis));
                        }
                        cupSettings.setStageList(stages);

                        //确保存在战区
                        if(total!=0){
                            // This extra flag byte is on the wire only when the stage list is
                            // non-empty; 1 means full cup info follows, anything else a match
                            // list.
                            if(dis.readByte()==1){
                                //解码当前杯赛
                                decodeCupInfo(dis);
                            }else{

                                if(primary==1){
                                    cupSettings.select((byte)2);
                                }else if(primary==2){
                                    // With primary 2 the first stage of the list becomes the
                                    // current one.
                                    cupSettings.setStages(stages, stages[0].getStage());
                                }

                                // The fixed 3 sends this list down decodeMatchList's addSlots
                                // branch, whatever primary is.
                                decodeMatchList(dis,(byte)3);
                            }
                        }else{
                            // An empty stage list ends the packet: nothing more is read, and only
                            // primary 1 changes the view.
                            if(primary==1){
                                cupSettings.select((byte)2);
                            }else if(primary==2){
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 3:
                    try {
                        // Here the inherited primary is passed on: 3 adds, 4 updates and 5 removes
                        // the decoded slots; other values decode and discard them.
                        decodeMatchList(dis,primary);
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 6:
                    try {
                        decodeGroupList(dis);
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 5:
                    try {
                        // A status byte comes first, then a message string that is shown whatever
                        // the status.
                        byte isSuccessd=dis.readByte();
                        MessageBox.show(GraphicsUtil.readString(dis));
                        if(isSuccessd==0){
                            // Only a zero status sends the follow-up message through
                            // ConnectionManager with the values shown.
                            ConnectionManager.getInstance().sendMessageWithData((byte)24, (byte)1, (byte)3);
                        }
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 4:
                    try {
                        decodeCupInfo(dis);
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
                case 7:
                    try {
                        decodeMatchInfo(dis);
                    } catch (Exception e) {
                        DebugLog.log("---PKCupListener decode()...解码异常"+e.toString());
                        CrashHandler.reportError("杯赛报错。。。    "+e.toString()+"   cmd = "+key);
                    }
                    break;
            }
        } finally {
            // Close failures are only printed, so they never hide a decoding result.
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Nothing to free: the handler holds only the shared cupSettings reference.
     */
    @Override
    public void release()
    {

    }
    /***********************************************解析方法********************************************/
    //解码获得当前杯赛的信息(项目、战区、当前战区的对战表)
    private void decodeCupInfo(final DataInputStream dis) throws IOException{
        //获取当前杯赛的名称
        byte total=dis.readByte();
        // Layout: name count byte and names, cup type byte, slot count byte and slots, then a
        // version int.
        final String[] names=new String[total];
        for(byte i=0;i<total;i++){
            names[i]=GraphicsUtil.readString(dis);
        }
        final byte cupType=dis.readByte();
        cupSettings.setCupType(cupType);
        cupSettings.setNames(names);

        total=dis.readByte();
        final ImageSlot[] slots=new ImageSlot[total];
        byte image;
        short state;

        for(short i=0;i<total;i++){
            slots[i]=new ImageSlot();

            //正面
            slots[i].setKind(dis.readInt());

            // Unlike decodeMatchList, the front block here is optional behind its own flag byte;
            // when it is 0 the slot gets only its kind.
            if(dis.readByte()==1){
                slots[i].setTitle(GraphicsUtil.readString(dis));
                slots[i].setCount(dis.readInt());
                // PlayerData.readHead consumes head data from the same stream, so it must run
                // exactly where it does in the field order.
                state=PlayerData.readHead(dis);
                slots[i].createFrontImage(state);
                slots[i].setSelected(dis.readByte()==1?true:false);
            }

            //反面
            boolean visible=dis.readByte()==1;
            slots[i].setVisible(visible);
            // Each optional block is read only when its flag byte is 1; the fields after it shift
            // with it, so a flag that does not match the server desynchronises every later slot.
            if(visible){
                slots[i].setLabel(GraphicsUtil.readString(dis));
                slots[i].setLevel(dis.readInt());
                state=PlayerData.readHead(dis);
                slots[i].createBackImage(state);
                slots[i].setLocked(dis.readByte()==1?true:false);
            }

            //隐藏
            boolean hidden=dis.readByte()==1;
            slots[i].setHidden(hidden);
            if(hidden){
                image=dis.readByte();
                byte col=dis.readByte();

                slots[i].setPosition(image, col);
            }
        }

        // The version comes after all slots, so it is right only if every slot consumed exactly
        // its bytes.
        final int version=dis.readInt();
        cupSettings.setVersion(version);
        // Slots and version are stored before view 1 is selected, so the view opens on the new
        // data.
        cupSettings.setSlots(slots);//设置卡槽

        //显示对战表主界面
        cupSettings.select((byte)1);
    }

    //解码对战表
    private void decodeMatchList(final DataInputStream dis,byte primary) throws IOException{
        // Layout: stage short, slot count short, then slots whose front block is always present,
        // unlike decodeCupInfo.
        final short stage=dis.readShort();

        //对战信息
        short total=dis.readShort();
        ImageSlot[] slots=new ImageSlot[total];
        byte image;
        short state;
        for(short i=0;i<total;i++){
            slots[i]=new ImageSlot();

            //正面
            slots[i].setKind(dis.readInt());
            slots[i].setTitle(GraphicsUtil.readString(dis));
            slots[i].setCount(dis.readInt());
            state=PlayerData.readHead(dis);
            slots[i].createFrontImage(state);
            slots[i].setSelected(dis.readByte()==1?true:false);

            //反面
            boolean visible=dis.readByte()==1;
            slots[i].setVisible(visible);
            if(visible){
                slots[i].setLabel(GraphicsUtil.readString(dis));
                slots[i].setLevel(dis.readInt());
                state=PlayerData.readHead(dis);
                slots[i].createBackImage(state);
                slots[i].setLocked(dis.readByte()==1?true:false);
            }

            //隐藏
            boolean hidden=dis.readByte()==1;
            slots[i].setHidden(hidden);
            if(hidden){
                //卡槽的图片
                image=dis.readByte();
                //卡槽的颜色
                byte col=dis.readByte();
                slots[i].setPosition(image, col);
            }
        }
        // This is the primary parameter, which hides the inherited field: case 2 passes 3 (add),
        // decodeGroupList passes 5 (remove), and case 3 passes the inherited value.
        if(primary==3){
            cupSettings.addSlots(slots, stage);
        }else if(primary==4){
            cupSettings.updateSlots(slots, stage);
        }else if(primary==5){
            cupSettings.removeSlots(slots, stage);
        }
    }

    //解码杯赛战区
    private void decodeGroupList(final DataInputStream dis) throws IOException
    {
        // A zero status byte means stage data follows; any other value means only a message string
        // follows.
        if(dis.readByte()==0)//是否有战区信息
        {
            byte total=dis.readByte();
            KnockoutRound[] stages=new KnockoutRound[total];
            for(byte i=0;i<total;i++)
            {
                stages[i]=new KnockoutRound(i+1);
                stages[i].setStage(dis.readShort());
                stages[i].setLabel(GraphicsUtil.readString(dis));
            }

            // The stage id that follows the list chooses the current stage; it need not be the
            // first one.
            short stageId=dis.readShort();
            cupSettings.setStages(stages, stageId);

            // Flag 1: full cup info follows and the cup is marked loaded; otherwise a page index
            // short and a version int come before a match list.
            if(dis.readByte()==1)//判断是否有杯赛信息
            {
                decodeCupInfo(dis);
                cupSettings.setLoaded(true);//此版本的有效杯赛信息已经完毕。。。
            }else{
                short pageIndex=dis.readShort();
                int stageVersion=dis.readInt();
                cupSettings.setRound(pageIndex);

                cupSettings.setRoundId(stageVersion);
                // The fixed 5 takes the removeSlots branch of decodeMatchList.
                decodeMatchList(dis, (byte)5);
            }
        }else{//数据有错误
            String message=GraphicsUtil.readString(dis);
            MessageBox.show(message);
        }
    }

    //解码对战信息
    private void decodeMatchInfo(final DataInputStream dis) throws IOException{
        // A zero status byte means item data follows; otherwise only a message string, shown in a
        // message box.
        if(dis.readByte()==0){
            GameItem item=new GameItem();
            item.setTitle(GraphicsUtil.readString(dis));
            item.setId(dis.readInt());
            item.setIcon(dis.readShort());
            item.setQuantity(dis.readInt());
            item.setLevel(dis.readShort());
            item.setKind(dis.readByte());
            //检测各个属性是否存在
            boolean hasDetail=dis.readByte()==1;
            // The detail flag is also stored as the item's visibility; the six detail fields are
            // on the wire only when it is 1.
            item.setVisible(hasDetail);
            if(hasDetail){
                //详细属性存在
                item.setDescription(GraphicsUtil.readString(dis));
                item.setPrice(dis.readInt());
                item.setIconSelected(dis.readShort());
                item.setLimit(dis.readInt());
                item.setStars(dis.readShort());
                item.setSlot(dis.readByte());
            }
            // Expiry time and the enabled flag follow whether or not the detail block was there.
            item.setExpireTime(dis.readLong());
            item.setEnabled(dis.readByte()==1?true:false);

            //所选的技能
            item.setSkill(cupSettings.getSelectedSkill());

            //详细信息对话框
            MatchInfoDialog dialog=new MatchInfoDialog(item);
            dialog.setTitle("比赛信息");
            dialog.show();
        }else{
            final String message=GraphicsUtil.readString(dis);
            MessageBox.show(message);
        }
    }
    /***********************************************发送封包********************************************/
    //发送数据
    @Override
    public byte[] read(short key)
    {
        // Builds the body of the request for key; every key except 1 starts with the cup kind
        // byte, key 1 sends an empty body, and an unknown key or any exception gives null.
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            switch (key)
            {
                case 5:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());

                    // The array is taken inside the try, so it is complete before the finally
                    // block closes the streams.
                    return baos.toByteArray();
                case 2:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());

                    return baos.toByteArray();
                case 6:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());
                    // writeShort writes two bytes big-endian, so this body is 3 bytes: kind, then
                    // stage.
                    dos.writeShort(cupSettings.getCurrentRound().getStage());

                    return baos.toByteArray();
                case 3:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());

                    dos.writeShort(cupSettings.getCurrentRound().getStage());
                    //发送页面索引
                    dos.writeShort(cupSettings.getPageIndex());
                    DebugLog.log("请求页索引:"+cupSettings.getPageIndex());

                    return baos.toByteArray();
                case 4:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());
                    return baos.toByteArray();
                case 1:
                    return baos.toByteArray();
                case 7:
                    //发送杯赛类型
                    dos.writeByte(cupSettings.getCupInfo().getKind());
                    dos.writeShort(cupSettings.getCurrentRound().getStage());
                    //发送对战索引
                    dos.writeInt(cupSettings.getSelectedSkill().getKind());
                    return baos.toByteArray();
                default:
                    return null;
            }
        }
        catch (Exception ex)
        {
            DebugLog.log("----编码-- encoder()...发送数据时异常"+ex.toString());
            return null;
        }
        finally
        {
            // Closing happens after the return value has been made, so it cannot change what is
            // returned.
            if (dos != null)
            {
                try
                {
                    dos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
