package com.dalsanor.xiaoshuo.reader;

/**
 * 翻页状态
 */
public enum TurnStatus {
    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ordinals of later
     * ones.
     */
    IDLE,//空闲状态
    LOAD_SUCCESS,//加载成功
    LOAD_FAILURE,//加载失败
    DOWNLOADING,//下载中
    NO_NEXT_CHAPTER,//没有下一章
    NO_PREV_CHAPTER//没有上一章
}
