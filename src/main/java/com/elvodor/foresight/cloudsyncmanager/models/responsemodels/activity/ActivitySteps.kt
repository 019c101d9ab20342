/*
 * Another ActivityBase subtype that adds no fields or behavior of its own.
 */
package com.elvodor.foresight.cloudsyncmanager.models.responsemodels.activity

class ActivitySteps : ActivityBase()
