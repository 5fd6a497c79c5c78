package com.syvavia.core.utils

/** "Class.method" of the caller. */
fun getCurrentClassAndMethodNames(): String =
    Throwable().stackTrace[1].let { "${it.className.substringAfterLast('.')}.${it.methodName}" }
