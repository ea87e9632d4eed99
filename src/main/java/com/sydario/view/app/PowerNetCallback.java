package com.sydario.view.app;

/** Reply of PowerActivity's save (pc_set_role_powerlist). */
class PowerNetCallback extends RoleNetCallback {
	PowerNetCallback(PowerActivity owner) {
		super(owner);
	}
}
