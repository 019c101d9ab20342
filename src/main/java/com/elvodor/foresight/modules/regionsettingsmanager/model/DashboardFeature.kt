/*
 * Marks the dashboard as a VitalFeature subtype that adds no fields.
 */
package com.elvodor.foresight.modules.regionsettingsmanager.model

class DashboardFeature : VitalFeature()
