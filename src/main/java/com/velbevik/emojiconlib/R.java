package com.velbevik.emojiconlib;

public final class R {
    public static final class attr {
        /** custom emojicon size 自定义表情大小
         */
        public static final int emojiconSize = 0x7f010000;
    }
    public static final class drawable {
        public static final int delete_biaoqing=0x7f020163;
        public static final int emoji_1f31b=0x7f02017d;
        public static final int emoji_1f31e=0x7f02017e;
        public static final int emoji_1f330=0x7f02017f;
        public static final int emoji_1f339=0x7f020180;
        public static final int emoji_1f33d=0x7f020181;
        public static final int emoji_1f344=0x7f020182;
        public static final int emoji_1f345=0x7f020183;
        public static final int emoji_1f346=0x7f020184;
        public static final int emoji_1f347=0x7f020185;
        public static final int emoji_1f348=0x7f020186;
        public static final int emoji_1f349=0x7f020187;
        public static final int emoji_1f34a=0x7f020188;
        public static final int emoji_1f34b=0x7f020189;
        public static final int emoji_1f34c=0x7f02018a;
        public static final int emoji_1f34d=0x7f02018b;
        public static final int emoji_1f34e=0x7f02018c;
        public static final int emoji_1f34f=0x7f02018d;
        public static final int emoji_1f350=0x7f02018e;
        public static final int emoji_1f351=0x7f02018f;
        public static final int emoji_1f352=0x7f020190;
        public static final int emoji_1f353=0x7f020191;
        public static final int emoji_1f354=0x7f020192;
        public static final int emoji_1f355=0x7f020193;
        public static final int emoji_1f356=0x7f020194;
        public static final int emoji_1f357=0x7f020195;
        public static final int emoji_1f358=0x7f020196;
        public static final int emoji_1f359=0x7f020197;
        public static final int emoji_1f35a=0x7f020198;
        public static final int emoji_1f35b=0x7f020199;
        public static final int emoji_1f35c=0x7f02019a;
        public static final int emoji_1f35d=0x7f02019b;
        public static final int emoji_1f35e=0x7f02019c;
        public static final int emoji_1f35f=0x7f02019d;
        public static final int emoji_1f360=0x7f02019e;
        public static final int emoji_1f361=0x7f02019f;
        public static final int emoji_1f362=0x7f0201a0;
        public static final int emoji_1f363=0x7f0201a1;
        public static final int emoji_1f364=0x7f0201a2;
        public static final int emoji_1f365=0x7f0201a3;
        public static final int emoji_1f366=0x7f0201a4;
        public static final int emoji_1f367=0x7f0201a5;
        public static final int emoji_1f368=0x7f0201a6;
        public static final int emoji_1f369=0x7f0201a7;
        public static final int emoji_1f36a=0x7f0201a8;
        public static final int emoji_1f36b=0x7f0201a9;
        public static final int emoji_1f36c=0x7f0201aa;
        public static final int emoji_1f36d=0x7f0201ab;
        public static final int emoji_1f36e=0x7f0201ac;
        public static final int emoji_1f36f=0x7f0201ad;
        public static final int emoji_1f370=0x7f0201ae;
        public static final int emoji_1f371=0x7f0201af;
        public static final int emoji_1f372=0x7f0201b0;
        public static final int emoji_1f373=0x7f0201b1;
        public static final int emoji_1f374=0x7f0201b2;
        public static final int emoji_1f375=0x7f0201b3;
        public static final int emoji_1f376=0x7f0201b4;
        public static final int emoji_1f377=0x7f0201b5;
        public static final int emoji_1f378=0x7f0201b6;
        public static final int emoji_1f379=0x7f0201b7;
        public static final int emoji_1f37a=0x7f0201b8;
        public static final int emoji_1f37b=0x7f0201b9;
        public static final int emoji_1f37c=0x7f0201ba;
        public static final int emoji_1f380=0x7f0201bb;
        public static final int emoji_1f381=0x7f0201bc;
        public static final int emoji_1f382=0x7f0201bd;
        public static final int emoji_1f383=0x7f0201be;
        public static final int emoji_1f389=0x7f0201bf;
        public static final int emoji_1f422=0x7f0201c0;
        public static final int emoji_1f425=0x7f0201c1;
        public static final int emoji_1f427=0x7f0201c2;
        public static final int emoji_1f428=0x7f0201c3;
        public static final int emoji_1f429=0x7f0201c4;
        public static final int emoji_1f42c=0x7f0201c5;
        public static final int emoji_1f430=0x7f0201c6;
        public static final int emoji_1f431=0x7f0201c7;
        public static final int emoji_1f433=0x7f0201c8;
        public static final int emoji_1f434=0x7f0201c9;
        public static final int emoji_1f435=0x7f0201ca;
        public static final int emoji_1f436=0x7f0201cb;
        public static final int emoji_1f437=0x7f0201cc;
        public static final int emoji_1f438=0x7f0201cd;
        public static final int emoji_1f440=0x7f0201ce;
        public static final int emoji_1f44b=0x7f0201cf;
        public static final int emoji_1f44c=0x7f0201d0;
        public static final int emoji_1f44d=0x7f0201d1;
        public static final int emoji_1f44e=0x7f0201d2;
        public static final int emoji_1f44f=0x7f0201d3;
        public static final int emoji_1f46a=0x7f0201d4;
        public static final int emoji_1f46b=0x7f0201d5;
        public static final int emoji_1f46c=0x7f0201d6;
        public static final int emoji_1f46d=0x7f0201d7;
        public static final int emoji_1f47b=0x7f0201d8;
        public static final int emoji_1f47f=0x7f0201d9;
        public static final int emoji_1f484=0x7f0201da;
        public static final int emoji_1f485=0x7f0201db;
        public static final int emoji_1f486=0x7f0201dc;
        public static final int emoji_1f487=0x7f0201dd;
        public static final int emoji_1f489=0x7f0201de;
        public static final int emoji_1f48a=0x7f0201df;
        public static final int emoji_1f48b=0x7f0201e0;
        public static final int emoji_1f48c=0x7f0201e1;
        public static final int emoji_1f48d=0x7f0201e2;
        public static final int emoji_1f491=0x7f0201e3;
        public static final int emoji_1f494=0x7f0201e4;
        public static final int emoji_1f495=0x7f0201e5;
        public static final int emoji_1f496=0x7f0201e6;
        public static final int emoji_1f4a4=0x7f0201e7;
        public static final int emoji_1f4a9=0x7f0201e8;
        public static final int emoji_1f4aa=0x7f0201e9;
        public static final int emoji_1f4ac=0x7f0201ea;
        public static final int emoji_1f600=0x7f0201eb;
        public static final int emoji_1f601=0x7f0201ec;
        public static final int emoji_1f602=0x7f0201ed;
        public static final int emoji_1f603=0x7f0201ee;
        public static final int emoji_1f604=0x7f0201ef;
        public static final int emoji_1f605=0x7f0201f0;
        public static final int emoji_1f606=0x7f0201f1;
        public static final int emoji_1f607=0x7f0201f2;
        public static final int emoji_1f608=0x7f0201f3;
        public static final int emoji_1f609=0x7f0201f4;
        public static final int emoji_1f60a=0x7f0201f5;
        public static final int emoji_1f60b=0x7f0201f6;
        public static final int emoji_1f60c=0x7f0201f7;
        public static final int emoji_1f60d=0x7f0201f8;
        public static final int emoji_1f60e=0x7f0201f9;
        public static final int emoji_1f60f=0x7f0201fa;
        public static final int emoji_1f610=0x7f0201fb;
        public static final int emoji_1f611=0x7f0201fc;
        public static final int emoji_1f612=0x7f0201fd;
        public static final int emoji_1f613=0x7f0201fe;
        public static final int emoji_1f614=0x7f0201ff;
        public static final int emoji_1f615=0x7f020200;
        public static final int emoji_1f616=0x7f020201;
        public static final int emoji_1f617=0x7f020202;
        public static final int emoji_1f618=0x7f020203;
        public static final int emoji_1f619=0x7f020204;
        public static final int emoji_1f61a=0x7f020205;
        public static final int emoji_1f61b=0x7f020206;
        public static final int emoji_1f61c=0x7f020207;
        public static final int emoji_1f61d=0x7f020208;
        public static final int emoji_1f61e=0x7f020209;
        public static final int emoji_1f61f=0x7f02020a;
        public static final int emoji_1f620=0x7f02020b;
        public static final int emoji_1f621=0x7f02020c;
        public static final int emoji_1f622=0x7f02020d;
        public static final int emoji_1f623=0x7f02020e;
        public static final int emoji_1f624=0x7f02020f;
        public static final int emoji_1f625=0x7f020210;
        public static final int emoji_1f626=0x7f020211;
        public static final int emoji_1f627=0x7f020212;
        public static final int emoji_1f628=0x7f020213;
        public static final int emoji_1f629=0x7f020214;
        public static final int emoji_1f62a=0x7f020215;
        public static final int emoji_1f62b=0x7f020216;
        public static final int emoji_1f62c=0x7f020217;
        public static final int emoji_1f62d=0x7f020218;
        public static final int emoji_1f62e=0x7f020219;
        public static final int emoji_1f62f=0x7f02021a;
        public static final int emoji_1f630=0x7f02021b;
        public static final int emoji_1f631=0x7f02021c;
        public static final int emoji_1f632=0x7f02021d;
        public static final int emoji_1f633=0x7f02021e;
        public static final int emoji_1f634=0x7f02021f;
        public static final int emoji_1f635=0x7f020220;
        public static final int emoji_1f636=0x7f020221;
        public static final int emoji_1f637=0x7f020222;
        public static final int emoji_1f63a=0x7f020223;
        public static final int emoji_1f63f=0x7f020224;
        public static final int emoji_1f64f=0x7f020225;
        public static final int emoji_1f684=0x7f020226;
        public static final int emoji_1f696=0x7f020227;
        public static final int emoji_263a=0x7f020228;
        public static final int emoji_270a=0x7f020229;
        public static final int emoji_270b=0x7f02022a;
        public static final int emoji_270c=0x7f02022b;
        public static final int point_normal=0x7f0204be;
        public static final int point_push=0x7f0204bf;
    }
    public static final class id {
        public static final int emojicon_icon=0x7f09022a;
        public static final int emojis_viewpager=0x7f09022b;
        public static final int page_indicator=0x7f0900fb;
    }
    public static final class layout {
        public static final int emojicon_item=0x7f030079;
        public static final int emojicons_main=0x7f03007a;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class styleable {
        /** Attributes that can be used with a Emojicon.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Emojicon_emojiconSize com.velbevik.emojiconlib:emojiconSize}</code></td><td> custom emojicon size 自定义表情大小</td></tr>
           </table>
           @see #Emojicon_emojiconSize
         */
        public static final int[] Emojicon = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.velbevik.emojiconlib.R.attr#emojiconSize}
          attribute's value can be found in the {@link #Emojicon} array.

          @attr name com.velbevik.emojiconlib:emojiconSize
        */
        public static final int Emojicon_emojiconSize = 0;
    }
}
