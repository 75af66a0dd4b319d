/*
 * Message with a target, a reason code and integer-keyed byte properties, plus send-result codes 0
 * to 8 and one predefined property key.
 */
package com.duowan.mobile.basemedia.channel.basechannel;

import android.util.SparseArray;

import com.yymobile.core.basechannel.MessageBase;

public class OneChatAuth extends MessageBase{
    public long to;
    public int reason;
    /**
     * Starts empty and non-null; values are raw bytes, keyed for example by RES_KEY_MAX_LENGTH.
     */
    public SparseArray<byte[]> props = new SparseArray();

    public static final int RES_OK = 0;  					//0	成功
    public static final int RES_FAILED = 1;  				//1	发送失败
    /**
     * The only result code here without its own note.
     */
    public static final int RES_U_LEFT = 2;
    public static final int RES_VIS_FORBIT = 3; 			//3	频道已设置文本内容禁止(含反馈投诉)
    public static final int RES_OVER_LENGTH = 4; 			//4	超出最大文本长度
    public static final int RES_URL_LIMIT = 5;  			//5	内容包含url
    public static final int RES_TICKET_LIMIT = 6; 		      //6	内容包含非法平台号
    public static final int RES_TEXT_DISABLE = 7;   		//7   用户已经被禁
    public static final int RES_TOO_FAST = 8;	 			//8   聊天的太快,请等一会


    //pre-define key
    public static final int RES_KEY_MAX_LENGTH = 1;       // int32, 文字长度限定

}
