/*
 * Lists four string-matching strategies as plain enum constants with no behaviour.
 */
package com.bralerix.inputmethod.keyboard.pop.flash.model;

public enum MatchMethod {
    /**
     *  匹配方式为正向最大匹配
     */
    NORMAL,
    /**
     * 匹配方式为逆向最大匹配 rmm
     */
    REVERSE_MAX,

    /**
     * 允许最长匹配串全匹配
     */
    ALL_MATCH,

    /**
     * 逆向四字符最大匹配
     */
    FIRST_4_REVERSE_MAX
}
