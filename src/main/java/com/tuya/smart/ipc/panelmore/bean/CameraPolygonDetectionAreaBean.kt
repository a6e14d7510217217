/*
 * Holds one detection area as the editor sees it. Anchor points are stored in the region as
 * percentages (0–100) of the frame, while pointArray holds them as pixels for the size passed to
 * initWithSize. initWithSize checks and clamps the region's points, swaps in a default shape if
 * they are invalid, scales them to pixels and fills the flat float array.
 * getCameraMotionRegionBean does the reverse: it rounds pixels back to whole percentages and
 * writes them into the attached region. After any change to pointArray, call updatePointFloatArray
 * so pointFloatArray matches it.
 */
package com.tuya.smart.ipc.panelmore.bean

import android.graphics.PointF

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.utils.DensityUtil
import com.tuya.smart.ipc.panelmore.view.PolygonView

import kotlin.math.min
import kotlin.math.round

/**
 * @Description: 数据bean 做用途，view tag ,上屏数据
 */
class CameraPolygonDetectionAreaBean {

    private var mRegion: CameraMotionRegionBean? = null
    var polygonView: PolygonView? = null
    var pointArray: MutableList<PointF> = ArrayList()
    var pointFloatArray = floatArrayOf()
    var isSelected:Boolean =false

    /**
     * These are the pixel extent that the percentages refer to. They keep 1080x1920 only until
     * initWithSize overwrites them.
     */
    private var mWidth=1080
    private var mHeight=1920

    public val width:Float
        get() = mWidth.toFloat()

    public val height:Float
        get() = mHeight.toFloat()

    /**
     * This returns false when no region is attached, and true only for ispoly exactly 1.
     */
    public fun isPolygon():Boolean{
        return mRegion?.let { bean ->  
            (bean.ispoly == 1)
        } ?: false
    }

    val minLen = DensityUtil.dip2px(44f)

    /**
     * This is the polygon fallback, in percent: the rectangle from (40,30) to (60,70) with an
     * extra point at the middle of each side, eight points in all.
     */
    var defaultPolygonAnchorPoints = listOf<CameraMotionRegionBean.AnchorPoint>(
        CameraMotionRegionBean.AnchorPoint(40f,30f),
        CameraMotionRegionBean.AnchorPoint(50f,30f),
        CameraMotionRegionBean.AnchorPoint(60f,30f),
        CameraMotionRegionBean.AnchorPoint(60f,50f),
        CameraMotionRegionBean.AnchorPoint(60f,70f),
        CameraMotionRegionBean.AnchorPoint(50f,70f),
        CameraMotionRegionBean.AnchorPoint(40f,70f),
        CameraMotionRegionBean.AnchorPoint(40f,50f),
    )

    /**
     * This is the fallback for a non-polygon region: the same rectangle as above, using only its
     * four corners.
     */
    var defaultQuadrilateralAnchorPoints = listOf(
        CameraMotionRegionBean.AnchorPoint(40f,30f),
        CameraMotionRegionBean.AnchorPoint(60f,30f),
        CameraMotionRegionBean.AnchorPoint(60f,70f),
        CameraMotionRegionBean.AnchorPoint(40f,70f)
    )


    /**
     * Points are flattened as x0,y0,x1,y1 and so on. The array is reallocated only when the point
     * count changes. For example, 3 points give 6 floats, and index 5 reads pointArray[2].y.
     */
    fun updatePointFloatArray ( ) {
        val size = pointArray.size * 2
        if (pointFloatArray.size != size) {
            pointFloatArray = FloatArray(size)
        }

        pointFloatArray.forEachIndexed { index: Int, value: Float ->

            pointFloatArray[index] = when (index % 2) {
                0 -> pointArray[index/2].x
                else -> pointArray[index/2].y
            }
        }

    }

    public fun  getCameraMotionRegionBean ( ):CameraMotionRegionBean?{
        // This guard avoids dividing by a non-positive size; the region is returned with its
        // points unchanged.
        if(mWidth <= 0 || mHeight <=0){
            return mRegion
        }
        val tempPoints = Array<Int>(pointArray.size * 2) { 0 }
        pointArray.forEachIndexed { index, pointF ->
            tempPoints[index * 2] = round(100 * (pointF.x / mWidth)).toInt()
            tempPoints[index * 2 + 1] = round(100 * (pointF.y / mHeight)).toInt()
        }
        // When no region is attached, the computed points are dropped and null is returned.
        mRegion?.points = tempPoints
        return mRegion

    }


    override fun toString(): String {
        return mRegion?.toString() ?: "CameraPolygonDetectionAreaBean()"
    }

    companion object{

        private const val TAG = "CameraPolygonDetectionAreaBean"
        /**
         * Only a zero dimension is rejected here; negative sizes pass this check.
         */
        public fun initWithSize(width: Int,height:Int,region: CameraMotionRegionBean): CameraPolygonDetectionAreaBean? {
            if(width == 0 || height ==0){
                L.e(TAG,"The size is illegal, width:${width}, height:${height}")
                return null
            }

            // The data counts as legal only when pointList is non-null and not empty.
            var isLegalFunc = region.pointList?.let { list ->  
                list.isNotEmpty()
            } ?: false

            // ispoly 0 must have exactly four points. Any other ispoly value only needs a
            // non-empty list.
            if (region.ispoly == 0) {
                // 非多边形  必须有四个点
                isLegalFunc = isLegalFunc && region.pointList.size == 4
            }

            val viewBean = CameraPolygonDetectionAreaBean().apply {
                mWidth = width
                mHeight = height
            }

            // This step edits the region's own anchor points in place, clamping x and y to at most
            // 100. Negative values are not clamped; they only mark the data illegal. Once the data
            // is illegal, later points are not checked again.
            var pointList: List<CameraMotionRegionBean.AnchorPoint>? = region.pointList?.also { list ->
                list.forEach { bean ->
                    if(isLegalFunc){
                        isLegalFunc = bean.x >= 0 && bean.y >=0
                    }
                    bean.x = min(bean.x,100f)
                    bean.y = min(bean.y,100f)
                }
            }

            // On illegal data, the default shape is chosen by whether ispoly is 1, but the region
            // object is still attached below.
            if(!isLegalFunc){
                L.e(TAG,"The data is illegal：$region" )
                pointList = if(region.ispoly == 1){
                    viewBean.defaultPolygonAnchorPoints
                }else{
                    viewBean.defaultQuadrilateralAnchorPoints
                }
            }

            pointList?.forEach { point ->
                viewBean.apply {
                    // This converts percent to pixels. For example, x=50 at width 1080 gives 540.
                    var pointX = width * point.x/100f
                    var pointY = height * point.y/100f
                    pointArray.add(PointF(pointX,pointY))
                }
            }

            viewBean.mRegion = region
            viewBean.apply {
                // This runs after pointArray is filled, so the flat array holds every scaled
                // point.
                updatePointFloatArray()
            }

            return viewBean
        }


    }
}
