/*
 * Brisk-step measurement, holding only the fields inherited from ActivityBase.
 */
package com.elvodor.foresight.global.datasource.network.activity.responsemodels

class ActivityBriskSteps : ActivityBase()
