/*
 * An AndroidViewModel base that adds nothing beyond calling the parent's onCleared.
 */
package com.seldafen.haitao.act.forward.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    override fun onCleared() {
        super.onCleared()
    }
}
