/*
 * Mutable data holder that pairs a user's key and username with a detail description, analysis
 * settings and a position.
 */
package app.ui

import app.api.model.DetailedAnalysisSettings

data class UserDetailedAnalysisItem(var detailDesc: String,
                                    var userPk: String,
                                    var username: String,
                                    var detailedAnalysisSettings: DetailedAnalysisSettings,
                                    var position: Int) {
}
