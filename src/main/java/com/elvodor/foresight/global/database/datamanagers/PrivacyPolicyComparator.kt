/*
 * Orders privacy policies by the number formed from all the digits in each key, so "v12" follows
 * "v3" (12 - 3 = 9, a positive result); keys with no digits count as 0.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.global.database.entities.user.PrivacyPolicy
import java.util.Comparator

internal class PrivacyPolicyComparator : Comparator<PrivacyPolicy> {

	override fun compare(policy1: PrivacyPolicy, policy2: PrivacyPolicy): Int {
		val k2 = policy2.key
		val k1 = policy1.key

		val compare = parseKeyNumber(k1) - parseKeyNumber(k2)

		return compare
	}

	fun parseKeyNumber(key: String): Int {
		val numString = key.replace("\\D".toRegex(), "")
		if(numString.isNotEmpty()) {
			val number = numString.toInt()

			return number
		}
		return 0
	}
}
