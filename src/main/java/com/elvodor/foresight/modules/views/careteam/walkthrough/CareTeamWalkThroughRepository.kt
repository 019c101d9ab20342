/*
 * Supplies the walkthrough list by running the parser with the application instance as context. A
 * null from the parser is handed on unchanged, and the repository keeps no copy between calls.
 */
package com.elvodor.foresight.modules.views.careteam.walkthrough

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.careteam.CareTeamWalkThroughListParser
import com.elvodor.foresight.global.parsers.careteam.model.CareTeamWalkThrough

class CareTeamWalkThroughRepository {
    fun loadWalkThroughs(): ArrayList<CareTeamWalkThrough>? {
        return CareTeamWalkThroughListParser.parse(ForesightApplication.getInstance())
    }
}
