package com.belvevio.belvevio.ui.screens

// Supplies an already computed progress ratio as a lambda.
internal fun ProgressRatio(progressRatio: Float): () -> Float = { progressRatio }
