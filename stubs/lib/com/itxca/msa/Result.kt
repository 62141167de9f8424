// Stand-in for ManageStartActivity (com.itxca.msa, not served here): the result of an activity
// started for a result.
package com.itxca.msa

import android.content.Intent

data class Result(val resultCode: Int, val data: Intent?)
