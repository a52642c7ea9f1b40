/*
 * Contract for the date helpers in DateRoutines' companion: conversion between epoch milliseconds
 * and numeric yyyyMMdd, yyyyMM or yyyy codes, display text for those codes, today's codes, and
 * days left to a payday.
 */
package lorsalio.spendcontrol.utils

import android.content.Context

interface IDateRoutines {
    fun getTimestamp(date: Long): Long

    fun getDateView(context: Context, date: Long): String

    fun getMonthView(context: Context, date: Long): String

    fun getYearView(context: Context, date: Long): String

    fun getDate(): Long

    fun getMonth(): Long

    fun getYear(): Long

    fun getDateFromTimestamp(timestamp: Long): Long

    fun getMonthFromTimestamp(timestamp: Long): Long

    fun getYearFromTimestamp(timestamp: Long): Long

    fun getDaysToPayday(payday: Long): Int
}
