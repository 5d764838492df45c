/*
 * Client for the remote ClientService that fetches ad lists either by target or by location. Each
 * call packs a ClientParam into a request byte array and sends it through the inherited invoke
 * with a service and method name. It then decodes the returned ResponseNode into output containers
 * supplied by the caller and returns a status code. One shared instance is reached through get().
 */
package com.belrebex.protocol.advertise;

import com.belrebex.base.component.aace.handler.AaceCaller;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.wrapper.MutableLong;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告服务客户端接口
 */
public class ClientServiceClient extends AaceCaller{

	private static volatile ClientServiceClient uniqInstance = null;
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	/**
	 * Double-checked lazy creation. The volatile field is read once into a local for the fast
	 * path, and re-checked under the lock so that two racing threads cannot each create an
	 * instance.
	 */
	public static ClientServiceClient get()
	{
		ClientServiceClient curr = uniqInstance;
		if (curr != null) return curr;
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ClientServiceClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packGetByTarget(ClientParam param0) {
		PackData out_ = new PackData();
		// The buffer is exactly the struct size plus the two leading bytes written below, so
		// ClientParam.size() must match what packData writes.
		byte[] retdata_ = new byte[param0.size() + 2];
		out_.resetOutBuff(retdata_);
		out_.packByte((byte)1);
		out_.packByte((byte)6);
		param0.packData(out_);
		return retdata_;
	}

	public static int __unpackGetByTarget(ResponseNode res_, ArrayList<AdvDTO> reto0, MutableLong reto1) {
		// A nonzero transport code is returned at once, without reading the body.
		int retcode_ = res_.getRetcode();
		if (retcode_ != 0) {
			return retcode_;
		}
		PackData in_ = new PackData();
		in_.resetInBuff(res_.getRspdata());
		try {
			// The body begins with the service's own return code, which is kept even if decoding
			// the rest fails.
			retcode_ = in_.unpackInt();
		} catch (PackException e_) {
			return -90006;
		}
		try {
			byte currentDataCount_ = in_.unpackByte();
			if (currentDataCount_ < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(in_.unpackFieldType().baseType_, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int tmpsz = in_.unpackInt();
			// Negative counts and counts above 10485760 are rejected before ensureCapacity, so a
			// bad length cannot force a huge allocation.
			if (tmpsz > 10485760 || tmpsz < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			reto0.ensureCapacity(tmpsz);
			for (int i0 = 0; i0 < tmpsz; ++i0) {
				AdvDTO u0 = new AdvDTO();
				// If an element fails to decode, the elements already appended stay in reto0.
				u0.unpackData(in_);
				reto0.add(u0);
			}

			if (!PackData.matchType(in_.unpackFieldType().baseType_, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// The version long is only read after the whole list decoded.
			reto1.set(in_.unpackLong());

			return retcode_;
		} catch (PackException e_) {
			// A nonzero service code is returned in preference to the decoding failure; -90006 is
			// returned only when the service reported 0.
			if (retcode_ != 0) { return retcode_; } 
			else {
				return -90006;
			}
		}
	}

	public int getByTarget(ClientParam param0, ArrayList<AdvDTO> reto0, MutableLong reto1) {
		// Uses a timeout of 10000 and l7route set to true.
		return this.getByTarget(param0, reto0, reto1, 10000, true);
	}

	/**
	 * 根据targetId获取广告
	 * @in param0 客户端参数
	 * @out reto0 广告DTO列表
	 * @out reto1 数据版本，防缓存
	 */
	public int getByTarget(ClientParam param0, ArrayList<AdvDTO> reto0, MutableLong reto1, int timeout_, boolean l7route_) {
		return __unpackGetByTarget(this.invoke("ClientService", "getByTarget", __packGetByTarget(param0), timeout_, l7route_), reto0, reto1);
	}

	public static byte[] __packGetByLocId(ClientParam param0) {
		PackData out_ = new PackData();
		byte[] retdata_ = new byte[param0.size() + 2];
		out_.resetOutBuff(retdata_);
		out_.packByte((byte)1);
		out_.packByte((byte)6);
		param0.packData(out_);
		return retdata_;
	}

	public static int __unpackGetByLocId(ResponseNode res_, ArrayList<AdvDTO> reto0) {
		int retcode_ = res_.getRetcode();
		if (retcode_ != 0) {
			return retcode_;
		}
		PackData in_ = new PackData();
		in_.resetInBuff(res_.getRspdata());
		try {
			retcode_ = in_.unpackInt();
		} catch (PackException e_) {
			return -90006;
		}
		try {
			byte currentDataCount_ = in_.unpackByte();
			// Unlike getByTarget, one field is enough here because the response carries only the
			// ad list.
			if (currentDataCount_ < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!PackData.matchType(in_.unpackFieldType().baseType_, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int tmpsz = in_.unpackInt();
			if (tmpsz > 10485760 || tmpsz < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			reto0.ensureCapacity(tmpsz);
			for (int i0 = 0; i0 < tmpsz; ++i0) {
				AdvDTO u0 = new AdvDTO();
				u0.unpackData(in_);
				reto0.add(u0);
			}

			return retcode_;
		} catch (PackException e_) {
			if (retcode_ != 0) { return retcode_; } 
			else {
				return -90006;
			}
		}
	}

	public int getByLocId(ClientParam param0, ArrayList<AdvDTO> reto0) {
		return this.getByLocId(param0, reto0, 10000, true);
	}

	/**
	 * 根据locid获取广告
	 * @in param0 客户端参数
	 * @out reto0 广告DTO列表
	 */
	public int getByLocId(ClientParam param0, ArrayList<AdvDTO> reto0, int timeout_, boolean l7route_) {
		return __unpackGetByLocId(this.invoke("ClientService", "getByLocId", __packGetByLocId(param0), timeout_, l7route_), reto0);
	}
}
