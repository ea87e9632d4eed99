package com.sydario.view.app;

/** Reply of ModelActivity's save (pc_set_role_modellist). */
class SubmitModelsListener extends RoleNetCallback {
	SubmitModelsListener(ModelActivity owner) {
		super(owner);
	}
}
