/*
 * For each response, __process creates a new AuthOfPersonFaceRespDTO, lets
 * BAASLoginClient.__unpackDoAuthByFace fill it and return a code, then passes both to the
 * subclass's process().
 */
package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

/**
 * Callback wrapper class.
 */
public abstract class DoAuthByFaceCallback implements AaceCallback {
	
	protected abstract void process(int ret, AuthOfPersonFaceRespDTO faceRespDTO);
	
    public void __process(ResponseNode _node_) {
    	AuthOfPersonFaceRespDTO u_faceRespDTO_ = new AuthOfPersonFaceRespDTO();
    	int ret = BAASLoginClient.__unpackDoAuthByFace(_node_, u_faceRespDTO_);
    	process(ret, u_faceRespDTO_);
    }
    

}
