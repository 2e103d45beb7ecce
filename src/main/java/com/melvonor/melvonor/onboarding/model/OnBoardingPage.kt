package com.melvonor.melvonor.onboarding.model

/**
 * One onboarding page. `idPagechild` names it in the store of pages seen; `image` is what the
 * page shows above its text (a drawable resource in OnBoardingConfig), at most `maxHeightImage`
 * dp high when that is above 0.
 */
class OnBoardingPage<T>(
    val idPagechild: String,
    val type: String,
    val title: String,
    val content: String,
    val visibility: OnBoardingPageVisibility,
    val image: T,
    val maxHeightImage: Int = 0
)
