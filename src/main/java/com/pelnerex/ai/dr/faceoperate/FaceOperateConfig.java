/*
 * Holds the settings used to start the face engine: a license file name, whether the
 * face-occlusion check is on, and that check's threshold. The class has no setters, so a config
 * changes only by building a new one. The nested Builder supplies the defaults. FaceOperateHelper
 * compares configs with equals to decide whether the engine must be reconfigured, so equals and
 * hashCode must cover every field.
 */
package com.pelnerex.ai.dr.faceoperate;

import java.util.Objects;

/**
 * 人脸操作的配置
 */
public class FaceOperateConfig
{
	/**
	 * 证书名称
	 */
	private String licenseName;
	/**
	 * true = 开启人脸被遮挡检测功能
	 */
	private boolean faceShelterSwitch;
	/**
	 * 人脸被遮挡检测阈值[0-1]
	 * 数值越大，误判率越低，拒真率越高
	 */
	private float faceShelterThreshold;
	
	
	public FaceOperateConfig(String licenseName, boolean faceShelterSwitch, float faceShelterThreshold)
	{
		this.licenseName = licenseName;
		this.faceShelterSwitch = faceShelterSwitch;
		this.faceShelterThreshold = faceShelterThreshold;
	}
	
	
	public String getLicenseName()
	{
		return this.licenseName;
	}
	
	public boolean isFaceShelterSwitch()
	{
		return this.faceShelterSwitch;
	}
	
	public float getFaceShelterThreshold()
	{
		return this.faceShelterThreshold;
	}
	
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || this.getClass() != o.getClass())
		{
			return false;
		}
		
		FaceOperateConfig that = (FaceOperateConfig) o;
		// The license name is compared null-safely. The threshold uses Float.compare, so NaN
		// equals NaN and 0.0f differs from -0.0f; this matches the boxed Float that hashCode
		// hashes.
		return this.faceShelterSwitch == that.faceShelterSwitch && Float.compare(that.faceShelterThreshold, this.faceShelterThreshold) == 0 && ((this.licenseName == null && that.licenseName == null) || (this.licenseName != null && this.licenseName.equals(that.licenseName)));
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(this.licenseName, this.faceShelterSwitch, this.faceShelterThreshold);
	}
	
	
	@Override
	public String toString()
	{
		return "FaceOperateConfig{" +
			"licenseName='" + this.licenseName + '\'' +
			", faceShelterSwitch=" + this.faceShelterSwitch +
			", faceShelterThreshold=" + this.faceShelterThreshold +
			'}';
	}
	
	
	public static class Builder
	{
		/**
		 * These defaults are what FaceOperateHelper.init uses when it is given a null config:
		 * occlusion check off, threshold 0.5.
		 */
		String licenseName = "facex_record_android.lic";
		boolean faceShelterSwitch = false;
		float faceShelterThreshold = 0.5f;
		
		public Builder licenseName(String licenseName)
		{
			this.licenseName = licenseName;
			return this;
		}
		
		public Builder faceShelterSwitch(boolean faceShelterSwitch)
		{
			this.faceShelterSwitch = faceShelterSwitch;
			return this;
		}
		
		public Builder faceShelterThreshold(float faceShelterThreshold)
		{
			// No range check is made, so a value outside 0 to 1 goes unchanged to the engine.
			this.faceShelterThreshold = faceShelterThreshold;
			return this;
		}
		
		public FaceOperateConfig build()
		{
			return new FaceOperateConfig(this.licenseName, this.faceShelterSwitch, this.faceShelterThreshold);
		}
	}
}
