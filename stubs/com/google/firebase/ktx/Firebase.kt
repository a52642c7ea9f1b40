/*
 * Stand-in (stubs/) for Firebase, which needs Google's services and a project configuration that are
 * not here: the entry object that the analytics extension hangs on.
 */
package com.google.firebase.ktx

object Firebase
