// Stand-in for ZHConverter (com.spreada.utils.chinese, not served): converts text between
// simplified and traditional Chinese one character for another, so the length stays the same,
// from the table of common character pairs below.
package com.spreada.utils.chinese;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ZHConverter {

    /** Converts to traditional characters. */
    public static final int TRADITIONAL = 0;
    /** Converts to simplified characters. */
    public static final int SIMPLIFIED = 1;

    /** Each pair is a simplified character followed by its traditional form. */
    private static final String PAIRS = "这這个個们們来來时時说說国國会會对對过過还還没沒后後发發见見长長开開里裡从從动動问問现現样樣经經头頭种種两兩点點进進实實学學关關认認将將当當无無与與为為么麼间間"
            + "话話门門边邊气氣听聽让讓给給应應该該东東车車马馬风風书書语語读讀写寫请請谁誰谢謝计計订訂讨討训訓议議讯訊记記讲講许許论論设設访訪证證评評识識诉訴词詞译譯试試诗詩"
            + "诚誠误誤课課调調谈談谊誼谋謀谓謂谎謊谜謎谨謹谱譜诺諾诸諸诱誘详詳询詢钱錢铁鐵银銀铜銅锁鎖镜鏡钟鐘针針钢鋼错錯锅鍋链鏈销銷锋鋒镇鎮红紅级級约約纪紀纸紙线線练練组組"
            + "细細织織终終绍紹结結绝絕统統继繼续續绩績维維绿綠缘緣编編缓緩纳納纷紛绪緒绳繩网網闪閃闭閉闯闖闲閒闹鬧闻聞阅閱阔闊闷悶贝貝负負贡貢财財责責贤賢败敗货貨质質贩販贪貪"
            + "贫貧购購贯貫贵貴贸貿费費贺賀资資赏賞赔賠赖賴赚賺赛賽赞贊赠贈赢贏页頁顶頂项項顺順须須顾顧顿頓预預领領颇頗频頻题題颜顏额額颗顆驾駕驶駛驻駐验驗骑騎骗騙骂罵惊驚轨軌"
            + "转轉轮輪软軟轻輕较較辆輛辈輩辉輝输輸观觀规規视視览覽觉覺亲親饭飯饮飲饱飽饰飾饿餓馆館鸟鳥鸡雞鸣鳴鸭鴨鱼魚鲜鮮乐樂习習买買乱亂争爭于於亏虧云雲产產亿億仅僅仓倉价價"
            + "众眾优優伟偉传傳伤傷体體侠俠侦偵俭儉债債倾傾儿兒党黨兰蘭兴興养養兽獸内內冈岡册冊军軍农農冲衝决決况況冻凍净淨凉涼减減凤鳳几幾击擊刘劉则則刚剛创創删刪别別剑劍剧劇"
            + "劝勸办辦务務励勵劲勁劳勞势勢勋勳华華协協单單卖賣卢盧卫衛却卻厂廠厅廳历歷压壓厌厭厕廁县縣参參双雙变變叙敘叶葉号號叹嘆吓嚇吗嗎启啟员員呜嗚响響哑啞唤喚啰囉团團园園"
            + "围圍图圖圆圓圣聖场場坏壞块塊坚堅坛壇坟墳坠墜垄壟垒壘执執报報处處备備复復夸誇夺奪奋奮奖獎妆妝妇婦妈媽娱娛娄婁孙孫宁寧宝寶宠寵审審宪憲宫宮宽寬宾賓寻尋导導寿壽尔爾"
            + "尘塵尝嘗层層属屬岁歲岛島峡峽币幣师師帐帳帘簾带帶帮幫广廣庄莊庆慶库庫废廢异異弃棄张張弯彎弹彈强強归歸录錄彻徹径徑忆憶忧憂怀懷态態怜憐总總恋戀恶惡恼惱悬懸惧懼惨慘"
            + "惯慣愤憤愿願懒懶戏戲战戰户戶扑撲扩擴扫掃扬揚扰擾抚撫抛拋抢搶护護担擔拟擬拥擁拦攔拨撥择擇挂掛挡擋挤擠挥揮损損换換捡撿据據掷擲摄攝摆擺摇搖敌敵数數斋齋断斷旧舊旷曠"
            + "昼晝显顯晓曉晕暈暂暫术術机機杀殺杂雜权權条條杨楊杰傑极極构構枪槍柜櫃标標树樹桥橋档檔梦夢检檢楼樓横橫欢歡欧歐歼殲残殘毁毀毕畢毙斃汇匯汉漢汤湯沟溝沦淪泪淚泽澤洁潔"
            + "浅淺济濟浊濁测測浓濃涛濤润潤涨漲渊淵渐漸温溫湾灣湿濕满滿滚滾滞滯滥濫灭滅灯燈灵靈灾災炉爐炼煉烂爛烟煙烦煩烧燒热熱爱愛爷爺牵牽犹猶状狀独獨狭狹狮獅猎獵献獻环環玛瑪"
            + "珑瓏电電画畫畅暢疗療疯瘋痒癢痴癡皱皺盏盞盐鹽监監盖蓋盘盤眯瞇睁睜矿礦码碼砖磚础礎硕碩确確碍礙礼禮祸禍离離积積称稱稳穩穷窮窃竊竞競笔筆笋筍筑築签簽简簡类類粮糧紧緊"
            + "罗羅罚罰罢罷义義翘翹耸聳职職联聯聪聰肃肅肠腸肤膚肾腎肿腫胀脹胁脅胜勝胆膽脉脈脑腦脚腳脸臉腊臘舰艦艰艱艺藝节節芦蘆苍蒼苏蘇苹蘋茧繭荐薦荡蕩药藥获獲莲蓮萝蘿营營蓝藍"
            + "虑慮虚虛虫蟲虽雖虾蝦蚁蟻蚕蠶蛮蠻补補装裝袭襲触觸誉譽赵趙赶趕趋趨跃躍践踐踪蹤躯軀辽遼达達迁遷迈邁运運远遠违違连連迟遲适適选選逊遜递遞逻邏遗遺邓鄧邮郵邻鄰郑鄭酱醬"
            + "释釋鉴鑒队隊阳陽阴陰阵陣阶階际際陆陸陈陳险險随隨隐隱难難雾霧静靜韩韓飘飄飞飛齐齊齿齒龙龍龟龜丰豐临臨丽麗举舉乡鄉亚亞仪儀伦倫侣侶侧側俩倆伞傘亩畝笼籠聋聾袜襪厨廚"
            + "叠疊吨噸呕嘔咏詠哗嘩嘱囑坝壩壮壯声聲壳殼够夠夹夾娇嬌婴嬰岗崗峦巒巩鞏帅帥并並尽盡万萬严嚴龚龔谭譚阎閻贾賈蒋蔣萧蕭冯馮吴吳猫貓猪豬医醫";
    /** Pairs used only towards traditional: their traditional form is also simplified text. */
    private static final String TO_TRADITIONAL_ONLY = "着著";

    private static final ZHConverter[] INSTANCES = new ZHConverter[2];

    private final Map<Character, Character> table = new HashMap<>();

    private ZHConverter(int target) {
        addPairs(PAIRS, target);
        if (target == TRADITIONAL) {
            addPairs(TO_TRADITIONAL_ONLY, target);
        }
    }

    private void addPairs(String pairs, int target) {
        for (int i = 0; i + 1 < pairs.length(); i += 2) {
            char simplified = pairs.charAt(i);
            char traditional = pairs.charAt(i + 1);
            if (target == TRADITIONAL) {
                table.put(simplified, traditional);
            } else {
                table.put(traditional, simplified);
            }
        }
    }

    /** Builds both tables at start, so the first converted page does not wait for them. */
    public static void init(Context context) {
        getInstance(TRADITIONAL);
        getInstance(SIMPLIFIED);
    }

    /** The converter towards TRADITIONAL (0) or SIMPLIFIED (1). */
    public static synchronized ZHConverter getInstance(int target) {
        if (target != TRADITIONAL && target != SIMPLIFIED) {
            throw new IllegalArgumentException("unknown conversion " + target);
        }
        if (INSTANCES[target] == null) {
            INSTANCES[target] = new ZHConverter(target);
        }
        return INSTANCES[target];
    }

    /** Characters without a pair are kept as they are. */
    public String convert(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            Character other = table.get(chars[i]);
            if (other != null) {
                chars[i] = other;
            }
        }
        return new String(chars);
    }
}
