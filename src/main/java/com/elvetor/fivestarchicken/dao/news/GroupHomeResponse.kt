package com.elvetor.fivestarchicken.dao.news

import retrofit2.Response

/**
 * The news and banner answers of the home screen, paired by Observable.zip.
 */
class GroupHomeResponse(
        val newsList: Response<ResponseNewsList>,
        val bannerList: Response<ResponseNewsList>
)
