/*
 * Keeps five vertex and fragment shader source pairs loaded from assets, plus the GL program IDs
 * built from them, in arrays indexed by shaderName row. The alpha pair at index 4 goes through the
 * FirstView load and compile methods, and indices 0 to 3 go through loadCodeFromFile and
 * compileShader. For each index, the load must come before the compile, because compiling reads
 * the stored source. Program entries stay 0 until compiled, and the first-view and alpha getters
 * both return program[4].
 */
package com.example.administrator.PetSpriteNote.assist;

import android.content.res.Resources;

public class ShaderManager 
{	
    /**
     * The row order fixes the index that each getter below reads.
     */
    final static String[][] shaderName = {
            {"vertex_tex_only.sh","frag_tex_only.sh"},//只带纹理
            {"vertex_tex_water.sh","frag_tex_water.sh"},//水波
            {"vertex.sh","frag.sh"},//光照
            {"vertex_map.sh","frag_map.sh"},//地图（加阴影）
            {"vertex_alpha.sh","frag_alpha.sh"},//透明渲染
    };
    static String[] mVertexShader = new String[shaderName.length];
    static String[] mFragmentShader = new String[shaderName.length];
    static int[] program = new int[shaderName.length];

    /** 
     * 从assets中加载首层使用的着色器脚本内容
     * @param r 资源对象
     */  
    public static void loadFirstViewCodeFromFile(Resources r)
	{//加载首层的
    	mVertexShader[4] = ShaderUtil.loadFromAssetsFile(shaderName[4][0],r);
    	mFragmentShader[4] = ShaderUtil.loadFromAssetsFile(shaderName[4][1],r);
    }
    
    /** 
     * 从assets中加载除最后一组外所有着色器的脚本内容
     * @param r 资源对象
     */  
    public static void loadCodeFromFile(Resources r)	
    {
    	// The limit is length - 1 = 4, so this covers indices 0 to 3 and leaves the alpha pair to
    	// loadFirstViewCodeFromFile.
    	for(int i = 0;i < shaderName.length - 1;i++) {
    		mVertexShader[i] = ShaderUtil.loadFromAssetsFile(shaderName[i][0], r);
    		mFragmentShader[i] = ShaderUtil.loadFromAssetsFile(shaderName[i][1], r);
    	}
    }  
	
	public static void compileFirstViewShader()
	{
		// Reads the sources stored by loadFirstViewCodeFromFile, so that call must come first.
		program[4] = ShaderUtil.createProgram(mVertexShader[4], mFragmentShader[4]);
	}

	
    /** 
     * 编译除最后一组外所有的着色器程序 
     */  
    public static void compileShader() 
	{  
    	for(int i = 0;i < shaderName.length - 1;i++) {
    		program[i] = ShaderUtil.createProgram(mVertexShader[i], mFragmentShader[i]);
    	}
	}
    
    public static int getFirstViewShaderProgram()
	{   
		return program[4];   
	}

    public static int getOnlyTextureShaderProgram()
	{   
		return program[0];   
	}
    
    public static int getWaterTextureShaderProgram()
	{   
		return program[1];   
	}
    
    public static int getLightTextureShaderProgram()
	{   
		return program[2];   
	}
    
    public static int getMapLightTextureShaderProgram()
	{   
		return program[3];   
	}

    public static int getAlphaTextureShaderProgram()
    {
        return program[4];
    }
}
