/*
 * Defines three ordered constants (FIRST, MIDDLE, THIRD) for marking a position within a sequence.
 */
package com.chartboost.sdk.impl

enum class SequencePosition {
    FIRST,
    MIDDLE,
    THIRD;
}
