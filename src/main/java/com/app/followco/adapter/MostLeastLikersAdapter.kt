package com.app.followco.adapter

import app.api.model.UserCountResponse

/**
 * Likers with their like counts: the log detail list's rows, each with its count badge.
 */
class MostLeastLikersAdapter(likers: List<UserCountResponse>) :
    UserProfileLogDetailAdapter(likers.map { it.user }.toMutableList(), likers.map<UserCountResponse, Int?> { it.count }.toMutableList())
