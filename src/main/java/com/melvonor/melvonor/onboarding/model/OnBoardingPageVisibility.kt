package com.melvonor.melvonor.onboarding.model

/**
 * Who an onboarding page is for.
 */
enum class OnBoardingPageVisibility {
    PUBLIC
}
