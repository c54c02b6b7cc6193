/*
 * Merge rules applied per value key by HiidoNormalEvent.merge; a null action counts as SUM.
 */
package com.yy.yylite.commonbase.hiido;

/**
 * How a numeric value of grouped events is combined when the group is flushed.
 */
public enum CalActionDefine {
    SUM,
    COUNT,
    MAX,
    MIN,
    AVG
}
