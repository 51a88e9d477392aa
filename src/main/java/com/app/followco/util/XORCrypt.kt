package com.app.followco.util

import app.util.ConfigUtils

/** The billing public key's encoding: the XOR of ConfigUtils over the characters of the encrypted form. */
object XORCrypt {
    fun decrypt(encrypted: String): String = ConfigUtils.decode(encrypted.map { it.code }.toIntArray())
}
