/*
 * Decides whether two adjacent characters are fusible by putting each into one of seven classes
 * and looking the pair up in a 7x7 table. The row is the first character's class and the column
 * the second's. Characters outside the listed ideograph range, ASCII letters, digits and the three
 * punctuation sets fall into class 6.
 */
package com.solviro.reader.page;

public class PageConfig {
    // '左'、'右'中文标点
    private static final String sLeft = "(<[{‘“〔［〈《「『【＜（〖｛";
    private static final String sRight = "\n \"!),:;>]}·”’∶\u3000、。〉》」』】〕〗！＂）" +
            "，．：；＞？］｝…%";
    private static final String symbol = ".'";
    // 可融合字符组合
    // 0:汉字
    // 1:小写英文字母及大写英文字母
    // 2:数字
    // 3:'左'中文标点
    // 4:'右'中文标点
    // 5:'.' 和 '''
    // 6:其他

    private static final boolean fusion[][] = { {false,false,false,false,true,true,false},
            {false,true,true,false,true,true,false},
            {false,true,true,false,true,true,false},
            {true,true,true,true,true,true,true},
            {false,false,false,false,true,true,false},
            {false,true,true,false,true,true,false},
            {false,false,false,false,true,true,false} };
    /**
     * Example: fusion('a', '1') reads row 1, column 2 and is true; two ideographs read row 0,
     * column 0 and are false. A class-3 first character fuses with anything.
     */
    public static boolean fusion(char char1,char char2)
    {
        return fusion[getType(char1)][getType(char2)];
    }

    private static int getType(char ch)
    {
        if(ch >= '\u4E00' && ch <= '\u9FBB')
        {
            return 0;
        }
        else if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
        {
            return 1;
        }
        else if(ch >= '0' && ch <= '9')
        {
            return 2;
        }
        else if(sLeft.indexOf(ch) > -1)
        {
            return 3;
        }
        else if(sRight.indexOf(ch) > -1)
        {
            return 4;
        }
        else if(symbol.indexOf(ch) > -1)
        {
            return 5;
        }
        return 6;
    }
}
