package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/app/material/addlikeorusecount. Callers only look at the envelope.
 */
public class AddLikeOrUseCountData extends BaseModel {
}
