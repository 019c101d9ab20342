/*
 * Declares an empty singleton object with no members or state.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

object SymptomsAndOtherCategoryHolder
